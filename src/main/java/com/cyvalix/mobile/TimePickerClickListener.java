/*
 * Opens a 24-hour time dialog seeded with the summary's picker hour and minute. The chosen time
 * reaches the summary and the given text view through TimeSetListener.
 */
package com.cyvalix.mobile;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

class TimePickerClickListener implements View.OnClickListener {
   final TaskSummary summary;
   final TextView textView;

   TimePickerClickListener(TaskSummary summary, TextView textView) {
      this.summary = summary;
      this.textView = textView;
   }

   @Override
   public void onClick(View v) {
      // The new listener holds this object, so it can reach both the summary and the text view to
      // update.
      new TimePickerDialog(summary, new TimeSetListener(this), summary.pickerHour, summary.pickerMinute, true).show();
   }
}
