/*
 * On the date dialog's confirm, combines the picked date with the summary's stored hour and minute
 * into the reading time, saves it, refreshes the offline text and closes the dialog.
 */
package com.cyvalix.mobile;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
   final TaskSummary summary;
   final DatePicker picker;

   DatePickerConfirmListener(TaskSummary summary, DatePicker picker) {
      this.summary = summary;
      this.picker = picker;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Month is zero-based, so picker month 0 is January. Hour and minute come from pickerHour
      // and pickerMinute, which TimeSetListener sets, and the result is in the device's time zone.
      Calendar cal = new GregorianCalendar(picker.getYear(),
            picker.getMonth(),
            picker.getDayOfMonth(), summary.pickerHour, summary.pickerMinute);
      summary.readingTime = cal.getTimeInMillis();
      Log.e("timeOfReading", summary.readingTime+"");
      // Saves the update before the offline text is refreshed.
      summary.submitTaskUpdate(false,true);
      // Offline, shows the time as "yyyy-MM-dd  HH:mm" (two spaces) with the cancel icon. A time
      // of zero or less blanks the text instead.
      if(!summary.appDataHelper.isNetworkAvailable()) {
         String oldDate;
         if (summary.readingTime > 0) {
            oldDate = summary.appDataHelper.DateFormatter(summary.readingTime, "yyyy-MM-dd  HH:mm");
            summary.timeOfReadingText.setText(oldDate);
            summary.cancelTimeImage.setVisibility(View.VISIBLE);
         } else {
            summary.timeOfReadingText.setText("");
            summary.cancelTimeImage.setVisibility(View.GONE);
         }
      }
      dialog.dismiss();
   }
}
