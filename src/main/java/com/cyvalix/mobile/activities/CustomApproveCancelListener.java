/*
 * Dialog button handler that cancels the dialog, so any cancel listener on it runs, while the
 * approval form itself stays open.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;

class CustomApproveCancelListener implements DialogInterface.OnClickListener {
    final CustomApproveForm form;

    CustomApproveCancelListener(CustomApproveForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
