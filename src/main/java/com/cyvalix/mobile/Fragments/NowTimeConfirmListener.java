/*
 * Stamps a task reading with the device's current time instead of a picked date and time. The time
 * is stored on the fragment's pickedTime, then updateTaskValue is called with the task's existing
 * input value, and the dialog is dismissed.
 */
package com.cyvalix.mobile.Fragments;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

class NowTimeConfirmListener implements DialogInterface.OnClickListener {
    final TaskListFragment fragment;
    final long taskId;
    final WorkorderTask task;
    final View view;
    final int position;

    NowTimeConfirmListener(TaskListFragment fragment, long taskId, WorkorderTask task, View view, int position) {
        this.fragment = fragment;
        this.taskId = taskId;
        this.task = task;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Milliseconds since the epoch, the same unit that DateConfirmListener produces.
        fragment.pickedTime = System.currentTimeMillis();

        Log.e("timeOfReading", "" + fragment.pickedTime);

        fragment.updateTaskValue(taskId, task.getInputValue(), false, view, position, fragment.pickedTime);
        dialog.dismiss();
    }
}
