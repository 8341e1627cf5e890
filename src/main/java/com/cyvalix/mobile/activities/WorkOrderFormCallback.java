/*
 * Form request callback for the work-order creation screen that moves each event onto the
 * activity's handler as a small Runnable. Start shows progress, success applies the form, and
 * failure only hides progress without any message.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class WorkOrderFormCallback implements ResponseCallback<Form> {

    final CreateNewCustomWorkOrder activity;

    WorkOrderFormCallback(CreateNewCustomWorkOrder createNewCustomWorkOrder) {
        this.activity = createNewCustomWorkOrder;
    }

    @Override
    public void onStart() {

        activity.handler.post(new ShowProgressRunnable(this));
    }

    @Override
    public void onSuccess(Form result) {
        activity.handler.post(new FormLoadedRunnable(this, result));
    }

    @Override
    public void onError(ErrorType error) {

        activity.handler.post(new HideProgressRunnable(this));
    }
}
