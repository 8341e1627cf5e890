/*
 * UI step that WorkOrderFormCallback posts when a form request fails; it only hides the progress
 * bar.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final WorkOrderFormCallback holder;

    HideProgressRunnable(WorkOrderFormCallback formCallback) {
        this.holder = formCallback;
    }

    @Override
    public void run() {
        holder.activity.progressBar.setVisibility(View.GONE);
    }
}
