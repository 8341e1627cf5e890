/*
 * Runs on the activity's handler after a readings request fails and hides the progress bar. The
 * grid and the empty text stay as they were.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final ReadingsCallback callback;

    HideProgressRunnable(ReadingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.progressBar.setVisibility(View.GONE);
    }
}
