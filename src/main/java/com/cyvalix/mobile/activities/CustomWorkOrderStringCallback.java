/*
 * Result callback for a string-valued operation that ignores both the start signal and the result;
 * neither method does anything.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

class CustomWorkOrderStringCallback implements ResultCallback<String> {

    final CreateNewCustomWorkOrder workOrder;

    CustomWorkOrderStringCallback(CreateNewCustomWorkOrder workOrder) { this.workOrder = workOrder; }

    @Override
    public void onStart() { }

    @Override
    public void onResult(String workorder) { }
}
