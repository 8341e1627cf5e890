/*
 * Dialog button handler that resubmits the summary's task update with the task's finishOnSuccess
 * flag and false, then stores inputValue into the task.
 */
package com.cyvalix.mobile;

import android.content.DialogInterface;

class CategoryConfirmListener implements DialogInterface.OnClickListener {

    final TaskSummary.UpdateTaskTask parent;

    CategoryConfirmListener(TaskSummary.UpdateTaskTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.summary.submitTaskUpdate(parent.finishOnSuccess, false);
        parent.summary.task.setInputValue(parent.summary.inputValue);
    }
}
