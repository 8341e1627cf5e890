/*
 * Clears the task's reading time when its cancel control is tapped, updates the time text while
 * offline, then saves the change.
 */
package com.cyvalix.mobile;

import android.view.View;

class ClearDateClickListener implements View.OnClickListener {
   final TaskSummary summary;

   ClearDateClickListener(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onClick(View v) {
      summary.readingTime = -1;
      // Offline, readingTime has just been set to -1, so the else branch runs: the text is blanked
      // and the cancel icon hidden.
      if(!summary.appDataHelper.isNetworkAvailable()) {
         if (summary.readingTime > 0) {
            String oldDate = summary.appDataHelper.DateFormatter(summary.readingTime, "yyyy-MM-dd  HH:mm");
            summary.timeOfReadingText.setText(oldDate);
            summary.cancelTimeImage.setVisibility(View.VISIBLE);
         } else {
            summary.timeOfReadingText.setText("");
            summary.cancelTimeImage.setVisibility(View.GONE);
         }
      }
      // Saves the cleared time with the same flags that the other time editors pass.
      summary.submitTaskUpdate(false, true);
   }
}
