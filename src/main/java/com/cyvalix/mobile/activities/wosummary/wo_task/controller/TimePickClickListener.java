/*
 * Opens a 24-hour time picker seeded with the fragment's picked hour and minute. TimeSetListener
 * writes the chosen time back to the fragment and into the given text view.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

class TimePickClickListener implements View.OnClickListener {

    final WorkorderTasksFragment owner;
    final TextView timeView;

    TimePickClickListener(WorkorderTasksFragment owner, TextView timeView) {
        this.owner = owner;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        TimePickerDialog dialog = new TimePickerDialog(owner.getActivity(),
                new TimeSetListener(this), owner.pickedHour, owner.pickedMinute, true);
        dialog.show();
    }
}
