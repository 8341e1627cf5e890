/*
 * UI-thread task posted by MaintenanceCallback.onSuccess. A true flag finishes the activity; false
 * shows the image, retry button and both texts again and hides the progress bar.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

/*package-private*/
class FinishOrShowViewsTask implements Runnable {

    final MaintenanceCallback owner;
    final Boolean maintenanceDone;

    FinishOrShowViewsTask(MaintenanceCallback owner, Boolean maintenanceDone) {
        this.owner = owner;
        this.maintenanceDone = maintenanceDone;
    }

    @Override
    public void run() {
        // The boxed Boolean is unboxed here, so a null passed to onSuccess throws
        // NullPointerException on the UI thread.
        if (maintenanceDone) {
            owner.activity.finish();
        } else {
            owner.activity.imageView.setVisibility(View.VISIBLE);
            owner.activity.retryButton.setVisibility(View.VISIBLE);
            owner.activity.maintenanceText.setVisibility(View.VISIBLE);
            owner.activity.timeText.setVisibility(View.VISIBLE);
            owner.activity.progressBar.setVisibility(View.GONE);
        }
    }
}
