package com.cyvalix.mobile.activities.wocost;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listener used to release focus when done is pressed on the duration edit.
 */
class DurationEditorActionListener implements TextView.OnEditorActionListener {

   final TimerCard timerCard;

   DurationEditorActionListener(TimerCard timerCard) {
      this.timerCard = timerCard;
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
         // Clearing focus triggers DurationFocusListener, which validates and stores the duration.
         timerCard.durationField.clearFocus();
      }
      // Returning false leaves the IME's default Done handling in place.
      return false;
   }
}
