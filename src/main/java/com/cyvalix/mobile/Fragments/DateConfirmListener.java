/*
 * Confirms a reading time for a task in TaskListFragment. The date comes from this dialog's
 * DatePicker, and the hour and minute come from the fragment's pickerHour and pickerMinute, which
 * TimeSetListener fills. So a time picked earlier is combined with the date chosen here. The
 * result in milliseconds is stored on the fragment and sent to updateTaskValue with the task's
 * current input value.
 */
package com.cyvalix.mobile.Fragments;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DateConfirmListener implements DialogInterface.OnClickListener {
    final TaskListFragment fragment;
    final DatePicker datePicker;
    final long taskId;
    final WorkorderTask task;
    final View view;
    final int position;

    DateConfirmListener(TaskListFragment fragment, DatePicker datePicker, long taskId, WorkorderTask task, View view, int position) {
        this.fragment = fragment;
        this.datePicker = datePicker;
        this.taskId = taskId;
        this.task = task;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // DatePicker's month is zero-based, as GregorianCalendar expects, so no adjustment is
        // needed. The calendar uses the device's default time zone.
        Calendar cal = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), fragment.pickerHour, fragment.pickerMinute);
        fragment.pickedTime = cal.getTimeInMillis();

        Log.e("timeOfReading", "" + fragment.pickedTime);

        fragment.updateTaskValue(taskId, task.getInputValue(), false, view, position, fragment.pickedTime);
        dialog.dismiss();
    }
}
