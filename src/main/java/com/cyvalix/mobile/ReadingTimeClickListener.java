/*
 * Opens the date and time picker for the task's reading time.
 */
package com.cyvalix.mobile;

import android.view.View;

class ReadingTimeClickListener implements View.OnClickListener {
   final TaskSummary summary;

   ReadingTimeClickListener(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onClick(View v) {
      // A stored input time above zero seeds the picker. Zero or less falls back to the current
      // time.
      if (summary.task.getInputTime() > 0) {
         summary.readingTime = summary.task.getInputTime();
      }
      else{
         summary.readingTime = System.currentTimeMillis();
      }
      summary.showDateTimePicker(summary.readingTime);
   }
}
