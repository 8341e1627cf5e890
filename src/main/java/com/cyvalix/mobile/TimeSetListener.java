/*
 * Stores a chosen time in the summary's picker fields and shows it, zero-padded, in the owning
 * listener's text view.
 */
package com.cyvalix.mobile;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   final TimePickerClickListener owner;

   TimeSetListener(TimePickerClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

      Log.e("timeOfReadTime", hourOfDay + ":" + minute);
      // Pads single digits, so 9 and 5 give "09:05" and 14 and 30 give "14:30".
      String timeText = "" + (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute);
      // DatePickerConfirmListener later combines these with the picked date to form the reading
      // time.
      owner.summary.pickerHour = hourOfDay;
      owner.summary.pickerMinute = minute;
      owner.textView.setText(timeText);
   }
}
