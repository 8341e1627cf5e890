/*
 * Dialog button handler that only cancels its dialog; the stored work-order screen is not used by
 * the click.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;

class CreateWorkOrderCancelListener implements DialogInterface.OnClickListener {

    final CreateNewCustomWorkOrder workOrder;

    CreateWorkOrderCancelListener(CreateNewCustomWorkOrder workOrder) { this.workOrder = workOrder; }

    @Override
    public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
}
