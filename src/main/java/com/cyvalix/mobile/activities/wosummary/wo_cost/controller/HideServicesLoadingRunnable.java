/*
 * Runnable that hides the fragment's progress bar. WoServicesCallback posts it on the uiHandler
 * after the services request fails.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.view.View;

class HideServicesLoadingRunnable implements Runnable {

    final WoServicesCallback owner;

    HideServicesLoadingRunnable(WoServicesCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressBar.setVisibility(View.GONE);
    }
}
