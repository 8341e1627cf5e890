/*
 * Links an asynchronous maintenance check to UnderMaintenanceActivity. Each event posts a task
 * through runOnUiThread, so the views are changed on the UI thread whichever thread calls the
 * callback. The tasks switch between the progress bar and the retry layout, or finish the
 * activity.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

/*package-private*/
class MaintenanceCallback implements ResponseCallback<Boolean> {

    final UnderMaintenanceActivity activity;

    MaintenanceCallback(UnderMaintenanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Each handler posts nothing when the application context is null.
        if (activity.getApplicationContext() != null ) {
            activity.runOnUiThread(new HideLoadingViewsTask(this));
        }
    }

    @Override
    public void onSuccess(Boolean isDown) {
        if(activity.getApplicationContext() != null ) {
            activity.runOnUiThread(new FinishOrShowViewsTask(this, isDown));
        }
    }

    @Override
    public void onError(ErrorType errorType) {
        if(activity.getApplicationContext() != null ) {
            activity.runOnUiThread(new ShowViewsTask(this));
        }
    }
}
