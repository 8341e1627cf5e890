/*
 * Runs when a readings request starts. Only in REFRESH mode does it replace the grid and the empty
 * text with the full-screen progress bar; load-more requests leave the grid visible.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.view.View;

import com.cyvalix.mobile.Constants;

class ShowProgressRunnable implements Runnable {
    final ReadingsCallback callback;

    ShowProgressRunnable(ReadingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.activity.loadMode == Constants.LoadMode.REFRESH) {
            this.callback.activity.progressBar.setVisibility(View.VISIBLE);
            this.callback.activity.recyclerView.setVisibility(View.GONE);
            this.callback.activity.emptyText.setVisibility(View.GONE);
        }
    }
}
