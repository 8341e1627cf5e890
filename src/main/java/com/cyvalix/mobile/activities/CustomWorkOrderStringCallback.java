package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.interfaces.ResultCallback;

/**
 * Both callback hooks do nothing, so the result string is ignored.
 */
class CustomWorkOrderStringCallback implements ResultCallback<String> {

    final CreateNewCustomWorkOrder workOrder;

    CustomWorkOrderStringCallback(CreateNewCustomWorkOrder workOrder) { this.workOrder = workOrder; }

    @Override
    public void onRequestStart() { }

    @Override
    public void onRequestSuccess(String workorder) { }
}
