/*
 * When the dialog is confirmed, sets the activity time picker's start or end to the current moment
 * from a fresh Calendar, then dismisses the dialog.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.content.DialogInterface;

import java.util.Calendar;

class TimeConfirmListener implements DialogInterface.OnClickListener {
    final AddTimeActivity activity;
    final boolean useStartTime;

    TimeConfirmListener(AddTimeActivity parent, boolean useStart) {
        activity = parent;
        useStartTime = useStart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing the user chose in a picker is used here; only the time of the click is recorded.
        Calendar calendar = Calendar.getInstance();
        if (useStartTime) {
            activity.timePicker.setStartTime(calendar.getTimeInMillis());
        } else {
            activity.timePicker.setEndTime(calendar.getTimeInMillis());
        }
        dialog.dismiss();
    }
}
