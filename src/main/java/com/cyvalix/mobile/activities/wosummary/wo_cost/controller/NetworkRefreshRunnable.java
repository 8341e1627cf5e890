/*
 * Posted when a string request starts; it shows the cost view's progress indicator only while a
 * network is available.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.util.AppUtils;

class NetworkRefreshRunnable implements Runnable {

    final StringCallback callback;

    NetworkRefreshRunnable(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            callback.activity.costView.showProgress();
        }
    }
}
