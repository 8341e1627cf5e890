/*
 * Starts choosing a second image for the task when no after-attachment exists yet.
 */
package com.cyvalix.mobile;

import android.view.View;

import java.io.IOException;

class SubmitClickListener2 implements View.OnClickListener {
   final TaskSummary summary;

   SubmitClickListener2(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onClick(View v) {
      // The slot is set first, even when no chooser opens because one is already attached or the
      // device is offline.
      summary.imageSlot = 2;
      if (!summary.hasAfterAttachment) {
         try {
            if (summary.appDataHelper.isNetworkAvailable()) {
               summary.openImageChooser();
            } else {
               // Offline, only a no-network message is shown.
               summary.appDataHelper.showNoNetworkMessage(summary);
            }
         } catch (IOException e) {
            // An IOException from opening the chooser is logged and leaves the screen unchanged.
            e.printStackTrace();
         }
      }
   }
}
