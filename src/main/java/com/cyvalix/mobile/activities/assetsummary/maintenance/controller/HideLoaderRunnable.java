/*
 * Runs on the fragment's handler after the percentage request fails and hides the card's progress.
 * It does nothing if the card was never built.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class HideLoaderRunnable implements Runnable {
    final PercentageCallback owner;

    HideLoaderRunnable(PercentageCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        if (this.owner.fragment.percentageCard != null) {
            this.owner.fragment.percentageCard.hideProgress();
        }
    }
}
