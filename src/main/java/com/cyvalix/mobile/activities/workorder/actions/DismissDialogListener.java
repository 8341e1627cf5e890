/*
 * Button click listener for dialogs that closes the dialog it was pressed on; which button was
 * clicked makes no difference.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when a button is clicked.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final WorkOrderOverviewFragment host;

    DismissDialogListener(WorkOrderOverviewFragment vendorQrCode) {
        this.host = vendorQrCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
