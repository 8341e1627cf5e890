/*
 * Receives a loaded work order and, through the fragment's mainHandler, stores it in the fragment
 * and refreshes its views. onStart does nothing, and an error posts an empty task, so the current
 * work order and views stay as they were.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class WorkorderFetchCallback implements ResponseCallback<Workorder> {
    final WorkOrderOverviewFragment activity;
    WorkorderFetchCallback(WorkOrderOverviewFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Workorder data) {
        activity.mainHandler.post(() -> {
            activity.workorder = data;
            activity.refreshWorkorderViews(activity.workorder);
        });
    }

    @Override
    public void onError(ErrorType error) {
        activity.mainHandler.post(() -> {

        });
    }
}
