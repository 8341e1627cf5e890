/*
 * Runs on the activity's handler after a failed string request and hides the cost view's progress
 * indicator.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

class ErrorRefreshRunnable implements Runnable {

    final StringCallback callback;

    ErrorRefreshRunnable(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.costView.hideProgress();
    }
}
