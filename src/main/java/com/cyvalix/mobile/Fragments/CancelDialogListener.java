/*
 * Dialog button listener that cancels the dialog. The fragment it holds is never read.
 */
package com.cyvalix.mobile.Fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ApprovalSummaryFragment fragment;

    CancelDialogListener(ApprovalSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
