/*
 * Links a services request to the add-service activity. Each of the three response hooks posts a
 * runnable to the activity's handler instead of touching views directly, so the view work runs on
 * the thread that owns that handler.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.modelClasses.Services;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class ServicesCallback implements ResponseCallback<List<Services>> {

    final AddWorkorderServiceActivity activity;

    ServicesCallback(AddWorkorderServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.handler.post(new RefreshInventoryRunnable(this));
    }

    @Override
    public void onSuccess(List<Services> list) {
        activity.handler.post(new RefreshLabourRunnable(this, list));
    }

    @Override
    public void onError(ErrorType error) {
        // The error object travels with the runnable so that its description can be shown.
        activity.handler.post(new ErrorToastRunnable(this, error));
    }
}
