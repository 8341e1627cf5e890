/*
 * Passes the card's current duration, which may be zero when unset, to each TimerListener's
 * onDurationSelected when the duration field is tapped.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

/**
 * Listener for click on the duration view.
 */
class DurationClickListener implements View.OnClickListener {

   final TimerCard timerCard;

   DurationClickListener(TimerCard timerCard) {
      this.timerCard = timerCard;
   }

   @Override public void onClick(View v) {
      for (TimerContract.TimerListener listener: timerCard.getListeners()) {
         listener.onDurationSelected(timerCard.duration);
      }
   }

}
