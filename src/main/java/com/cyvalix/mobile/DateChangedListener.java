/*
 * Mirrors a DatePicker's current date into the TaskSummary picker fields whenever the user changes
 * it.
 */
package com.cyvalix.mobile;

import android.widget.DatePicker;

class DateChangedListener implements DatePicker.OnDateChangedListener {
   final TaskSummary summary;

   DateChangedListener(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      // Reads from the view rather than the arguments. The month is zero-based as DatePicker
      // reports it.
      summary.pickerYear = view.getYear();
      summary.pickerMonth = view.getMonth();
      summary.pickerDay = view.getDayOfMonth();
   }
}
