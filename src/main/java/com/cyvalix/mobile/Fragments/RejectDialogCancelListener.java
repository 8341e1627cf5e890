/*
 * Handles the cancel button of the reject work request dialog. It only dismisses the dialog, so no
 * request is sent and any comments typed are discarded.
 */
package com.cyvalix.mobile.Fragments;

import android.app.AlertDialog;
import android.view.View;

class RejectDialogCancelListener implements View.OnClickListener {
    final RejectDialogClickListener parentListener;
    final AlertDialog dialog;
    RejectDialogCancelListener(RejectDialogClickListener parentListener, AlertDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
