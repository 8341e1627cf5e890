/*
 * Opens a 24-hour time picker that starts at the fragment's last picked hour and minute.
 * TimeSetListener, given this opener, writes the choice back to the fragment and to timeView.
 */
package com.cyvalix.mobile.Fragments;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

class TimePickerOpener implements View.OnClickListener {
    final TaskListFragment fragment;
    final TextView timeView;

    TimePickerOpener(TaskListFragment fragment, TextView timeView) {
        this.fragment = fragment;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View view) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(fragment.getActivity(), new TimeSetListener(this), fragment.pickerHour, fragment.pickerMinute, true);
        timePickerDialog.show();
    }
}
