/*
 * Opens a 24-hour TimePickerDialog preset to the activity's stored hour and minute. The chosen
 * time comes back through TimeSetListener, which updates the activity and this field.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

class TimeFieldClickListener implements View.OnClickListener {
    final AddTimeActivity activity;
    final TextView field;

    TimeFieldClickListener(AddTimeActivity parent, TextView parentField) {
        activity = parent;
        field = parentField;
    }

    @Override
    public void onClick(View v) {

        // The final true asks for a 24-hour view, and the listener keeps this object so it can
        // reach both the activity and the field.
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimeSetListener(this), activity.hour, activity.minute, true);
        dialog.show();
    }
}
