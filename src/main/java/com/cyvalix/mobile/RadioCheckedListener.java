/*
 * Saves the text of whichever radio option the user picks as the task's input value.
 */
package com.cyvalix.mobile;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
   final TaskSummary summary;

   RadioCheckedListener(TaskSummary summary) {
      this.summary = summary;
   }

   @Override
   public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Store the selected option's text as the input value and save it.
      int selectedId = group.getCheckedRadioButtonId();
      // Looks the button up across the whole screen. This assumes an option is checked, because a
      // cleared group reports -1, which matches no view.
      RadioButton radioButton = summary.findViewById(selectedId);
      summary.inputValue = radioButton.getText().toString();
      // Saves before logging, with the same flags as the other editors.
      summary.submitTaskUpdate(false,true);
      Log.d("checked radio button id", radioButton.getText().toString());
   }
}
