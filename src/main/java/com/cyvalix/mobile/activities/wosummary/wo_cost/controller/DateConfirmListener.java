/*
 * When the dialog is confirmed, merges the picker's date with the activity's stored hour and
 * minute into a shared Calendar. The resulting epoch milliseconds go to the activity's time picker
 * as either the start or the end time.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

class DateConfirmListener implements DialogInterface.OnClickListener {
    final AddTimeActivity activity;
    final Calendar calendar;
    final DatePicker picker;
    /**
     * True sends the result to setStartTime; false sends it to setEndTime.
     */
    final boolean useStartTime;

    DateConfirmListener(AddTimeActivity parent, Calendar cal, DatePicker picker, boolean useStart) {
        activity = parent;
        calendar = cal;
        this.picker = picker;
        this.useStartTime = useStart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The passed Calendar is changed in place, so fields not set here, such as seconds, keep
        // whatever value it already held.
        calendar.set(Calendar.YEAR, picker.getYear());
        calendar.set(Calendar.MONTH, picker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, activity.hour);
        calendar.set(Calendar.MINUTE, activity.minute);

        long millis = calendar.getTimeInMillis();
        if (useStartTime) {
            activity.timePicker.setStartTime(millis);
        } else {
            activity.timePicker.setEndTime(millis);
        }
        dialog.dismiss();
    }
}
