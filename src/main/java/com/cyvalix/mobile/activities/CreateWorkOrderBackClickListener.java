/*
 * Routes a click on its view to the work-order screen's back handling, so it behaves like pressing
 * back.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class CreateWorkOrderBackClickListener implements View.OnClickListener {

    final CreateNewCustomWorkOrder workOrder;

    CreateWorkOrderBackClickListener(CreateNewCustomWorkOrder workOrder) { this.workOrder = workOrder; }

    @Override
    public void onClick(View v) { workOrder.onBackPressed(); }
}
