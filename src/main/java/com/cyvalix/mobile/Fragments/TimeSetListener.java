/*
 * Stores a picked time on the fragment and shows it in the opener's text view.
 */
package com.cyvalix.mobile.Fragments;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimePickerOpener owner;

    TimeSetListener(TimePickerOpener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        Log.e("timeOfReadTime", "" + hourOfDay + ":" + minute);

        // Pads single digits, so 9:05 becomes "09:05" while 14:30 stays "14:30".
        String hour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
        String mins = minute < 10 ? "0" + minute : String.valueOf(minute);
        String timeSet = hour + ":" + mins;

        // Stored so that DateConfirmListener combines this time with the chosen date, and the next
        // picker opens at it.
        owner.fragment.pickerHour = hourOfDay;
        owner.fragment.pickerMinute = minute;

        owner.timeView.setText(timeSet);
    }
}
