/*
 * Dialog button handler that dismisses the dialog and then finishes the approval form, so the user
 * leaves the form entirely.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;

class CustomApproveDismissListener implements DialogInterface.OnClickListener {
    final CustomApproveForm form;
    CustomApproveDismissListener(CustomApproveForm form) {
        this.form = form;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        form.finish();
    }
}
