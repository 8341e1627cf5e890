/*
 * Applies a time chosen in the dialog. It stores hour and minute on the activity, which
 * DateConfirmListener later merges into its Calendar, and shows the formatted time in the clicked
 * field.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.cyvalix.mobile.util.CyvalixUtil;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimeFieldClickListener parent;

    TimeSetListener(TimeFieldClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String time = CyvalixUtil.getTimeString(hourOfDay, minute);
        parent.activity.hour = hourOfDay;
        parent.activity.minute = minute;
        parent.field.setText(time);
    }
}
