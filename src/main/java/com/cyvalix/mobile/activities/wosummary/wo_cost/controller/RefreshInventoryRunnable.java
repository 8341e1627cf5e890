/*
 * Shows progress on the cost view of the ServicesCallback's activity, but only when the network is
 * available.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.util.AppUtils;

class RefreshInventoryRunnable implements Runnable {
    final ServicesCallback parent;

    RefreshInventoryRunnable(ServicesCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            parent.activity.costView.showProgress();
        }
    }
}
