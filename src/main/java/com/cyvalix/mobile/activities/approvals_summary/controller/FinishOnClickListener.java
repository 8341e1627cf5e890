/*
 * OK handler for the no-permission dialog: it dismisses the dialog, then finishes the
 * ApprovalSummaryActivity it was built with, which closes the screen.
 */
package com.cyvalix.mobile.activities.approvals_summary.controller;

import android.content.DialogInterface;

class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
    final ApprovalSummaryActivity activity;

    FinishOnClickListener(ApprovalSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
