/*
 * When the duration field loses focus, checks its text against the card's pattern. If it passes,
 * the field is locked, the value is stored rounded to two decimals and the end time is recomputed.
 * When the field gains focus, numeric decimal input is restored.
 */
package com.cyvalix.mobile.activities.wocost;

import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.util.CyvalixUtil;

/**
 * Listener for when focus changes on the duration view.
 */
class DurationFocusListener implements View.OnFocusChangeListener {

   final TimerCard timerCard;

   DurationFocusListener(TimerCard timerCard) {
      this.timerCard = timerCard;
   }
   @Override public void onFocusChange(View v, boolean hasFocus) {
      if (!hasFocus) {
         String durationStr = timerCard.durationField.getText().toString();
         // Bad or empty text keeps the previous duration and leaves the field editable.
         if(!CyvalixUtil.isValidPattern(durationStr, timerCard.durationPattern) || durationStr.length() == 0) {
            Toast.makeText(timerCard.getContext(), "Invalid format - duration", Toast.LENGTH_SHORT).show();
            return;
         }
         timerCard.durationField.setInputType(InputType.TYPE_NULL);
         timerCard.durationField.clearFocus();

         // For example, "2.5" parses to 2.5, stays 2.5 after rounding and is written back before
         // updateEndTime uses it.
         timerCard.duration = Double.parseDouble(durationStr);
         timerCard.duration = CyvalixUtil.getFormatedDoubleDecimals(timerCard.duration, 2);
         timerCard.durationField.setText(timerCard.duration + "");
         timerCard.updateEndTime();
      }
      else {
         timerCard.durationField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      }
   }

}
