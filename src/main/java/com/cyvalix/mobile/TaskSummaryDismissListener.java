/*
 * Dialog button handler that only dismisses the dialog; the TaskSummary it holds is left
 * untouched.
 */
package com.cyvalix.mobile;

import android.content.DialogInterface;

class TaskSummaryDismissListener implements DialogInterface.OnClickListener {

    final TaskSummary summary;

    TaskSummaryDismissListener(TaskSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
