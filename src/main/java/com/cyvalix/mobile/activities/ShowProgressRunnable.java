/*
 * UI step that WorkOrderFormCallback posts when a form request starts; it makes the progress bar
 * visible.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final WorkOrderFormCallback holder;

    ShowProgressRunnable(WorkOrderFormCallback callback) {
        this.holder = callback;
    }

    @Override
    public void run() {
        holder.activity.progressBar.setVisibility(View.VISIBLE);

    }
}
