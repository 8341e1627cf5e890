/*
 * Tells each TimerListener on the card that the timer screen was closed; no times or duration are
 * read or passed.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

/**
 * Listener for timer screen Close selection.
 */
class CloseTimerClickListener implements View.OnClickListener {

   final TimerCard timerCard;

   CloseTimerClickListener(TimerCard timerCard) {
      this.timerCard = timerCard;
   }

   @Override public void onClick(View v) {
      for(TimerContract.TimerListener listener : timerCard.getListeners()) {
         listener.onTimerClosed();
      }
   }

}
