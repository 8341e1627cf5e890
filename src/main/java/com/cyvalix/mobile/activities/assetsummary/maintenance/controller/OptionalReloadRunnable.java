/*
 * Shows the progress indicator on the percentage card of a PercentageCallback's fragment, and
 * skips the call when that card field is null.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

class OptionalReloadRunnable implements Runnable {
    final PercentageCallback holder;

    OptionalReloadRunnable(PercentageCallback holder){
        this.holder = holder;
    }

    @Override
    public void run() {
        if(holder.fragment.percentageCard != null) {
            holder.fragment.percentageCard.showProgress();
        }
    }
}
