/*
 * Response callback that forwards each stage to the fragment's uiHandler. On start it shows the
 * progress dialog. On success UpdateSuccessRunnable passes the response to handleSubmitResponse.
 * On error it only hides the dialog.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class InventoryResultCallback implements ResponseCallback<String> {

    final WorkOrderCostFragment activity;

    InventoryResultCallback(WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.uiHandler.post(new ShowProgressRunnable(this));
    }

    @Override
    public void onSuccess(String s) {
        activity.uiHandler.post(new UpdateSuccessRunnable(this, s));
    }

    @Override
    public void onError(ErrorType errorType) {
        activity.uiHandler.post(new HideProgressRunnable(this));
    }
}
