/*
 * Click listener that sends every click on its view to the TaskSummary screen's back handling.
 */
package com.cyvalix.mobile;

import android.view.View;

class BackClickListener implements View.OnClickListener {
   final TaskSummary summary;

   BackClickListener(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onClick(View v) {
      summary.onBackPressed();
   }
}
