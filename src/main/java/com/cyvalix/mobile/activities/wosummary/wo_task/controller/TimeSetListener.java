/*
 * Receives the time chosen in the picker that TimePickClickListener opens. It stores hour and
 * minute on the fragment so the next picker starts there, and shows the time as HH:mm in the text
 * view.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final TimePickClickListener owner;

    TimeSetListener(TimePickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        Log.e("timeOfReadTime", hour + ":" + minute);
        String appendMinutes = "";
        String appendHour = "";
        // Values below 10 get a leading zero, so 9 and 5 show as "09:05" while 14 and 30 stay
        // "14:30".
        if (hour < 10) {
            appendHour = "0" + hour;
        } else {
            appendHour = String.valueOf(hour);
        }

        if (minute < 10) {
            appendMinutes = "0" + minute;
        } else {
            appendMinutes = String.valueOf(minute);
        }
        String time = appendHour + ":" + appendMinutes;
        owner.owner.pickedHour = hour;
        owner.owner.pickedMinute = minute;

        owner.timeView.setText(time);
    }
}
