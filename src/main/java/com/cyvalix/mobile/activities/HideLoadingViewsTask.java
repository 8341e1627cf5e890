/*
 * UI-thread task posted from MaintenanceCallback.onStart. It hides the retry button, image and
 * both texts and shows the progress bar while a check runs; ShowViewsTask reverses exactly these
 * changes.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

/*package-private*/
class HideLoadingViewsTask implements Runnable{

    final MaintenanceCallback owner;

    HideLoadingViewsTask(MaintenanceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.activity.retryButton.setVisibility(View.GONE);
        owner.activity.imageView.setVisibility(View.GONE);
        owner.activity.timeText.setVisibility(View.GONE);
        owner.activity.maintenanceText.setVisibility(View.GONE);
        owner.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
