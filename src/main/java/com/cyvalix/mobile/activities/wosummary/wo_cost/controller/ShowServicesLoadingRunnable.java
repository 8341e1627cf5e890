/*
 * Runnable posted from WoServicesCallback.onStart. It makes the fragment's progress bar visible
 * only when a network is available; ShowServicesRunnable or HideServicesLoadingRunnable hide it
 * later.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.view.View;

import com.cyvalix.mobile.util.AppUtils;

class ShowServicesLoadingRunnable implements Runnable {

    final WoServicesCallback owner;

    ShowServicesLoadingRunnable(WoServicesCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            owner.activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
