/*
 * Dialog button handler that closes its dialog and then finishes the work-order activity, leaving
 * that screen.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;

class CreateWorkOrderDismissListener implements DialogInterface.OnClickListener {

    final CreateNewCustomWorkOrder workOrder;

    CreateWorkOrderDismissListener(CreateNewCustomWorkOrder workOrder) { this.workOrder = workOrder; }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        workOrder.finish();
    }
}
