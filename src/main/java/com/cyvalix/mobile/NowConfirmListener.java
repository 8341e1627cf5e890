/*
 * On the dialog's confirm, sets the reading time to the current moment, saves it, refreshes the
 * offline time text and closes the dialog.
 */
package com.cyvalix.mobile;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

class NowConfirmListener implements DialogInterface.OnClickListener {
   final TaskSummary summary;

   NowConfirmListener(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The current epoch milliseconds are always above zero, so the offline branch below shows
      // the formatted time and the cancel icon.
      summary.readingTime = System.currentTimeMillis();
      Log.e("timeOfReading", summary.readingTime + "");
      summary.submitTaskUpdate(false, true);

      String oldDate;

      // While offline, the text is formatted locally as "yyyy-MM-dd  HH:mm".
      if(!summary.appDataHelper.isNetworkAvailable()) {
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
