/*
 * Saves the task's input and remarks whenever one of their fields loses focus.
 */
package com.cyvalix.mobile;

import android.view.View;

class FocusSaveListener implements View.OnFocusChangeListener {
   final TaskSummary summary;

   FocusSaveListener(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      // Acts only on focus loss. It copies both fields' current text, not just the one left, and
      // then saves once.
      if (!hasFocus) {
         summary.inputValue = summary.inputEditText.getText().toString();
         summary.remarks = summary.remarksEditText.getText().toString();
         summary.submitTaskUpdate(false, true);
      }
   }
}
