package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.content.DialogInterface;

/**
 * Dialog button that clears a task's saved value by saving null. A negative task id skips the
 * save, but the dialog is still dismissed.
 */
class ResetTaskClickListener implements DialogInterface.OnClickListener {

    final WorkorderTasksFragment owner;
    final long taskId;

    ResetTaskClickListener(WorkorderTasksFragment owner, long taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (taskId > -1)
            owner.saveTaskValue(taskId, null);
        dialog.dismiss();
    }
}
