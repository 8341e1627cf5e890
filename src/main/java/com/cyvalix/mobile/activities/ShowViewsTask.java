/*
 * UI-thread task posted by MaintenanceCallback.onError. It shows the image, retry button and both
 * texts and hides the progress bar, undoing HideLoadingViewsTask, the same as the false branch of
 * FinishOrShowViewsTask.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

/*package-private*/
class ShowViewsTask implements Runnable{

    final MaintenanceCallback owner;

    ShowViewsTask(MaintenanceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.activity.imageView.setVisibility(View.VISIBLE);
        owner.activity.retryButton.setVisibility(View.VISIBLE);
        owner.activity.maintenanceText.setVisibility(View.VISIBLE);
        owner.activity.timeText.setVisibility(View.VISIBLE);
        owner.activity.progressBar.setVisibility(View.GONE);

    }
}
