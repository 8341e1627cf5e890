/*
 * Dialog button handler on the approval form that only shows a short cancellation toast; it
 * neither dismisses the dialog nor finishes the form.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cyvalix.mobile.R;

class CancelToastListener implements DialogInterface.OnClickListener {
    final CustomApproveForm form;
    CancelToastListener(CustomApproveForm form) {
        this.form = form;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Toast.makeText(form, R.string.customform_cancel_msg, Toast.LENGTH_SHORT).show();
    }
}
