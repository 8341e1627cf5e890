/*
 * Passes the card's current start time, which may be zero when unset, to each TimerListener's
 * onStartTimeSelected on a tap.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

/**
 * Listener for the click on the start time view.
 */
class StartTimeClickListener implements View.OnClickListener {

   final TimerCard timerCard;

   StartTimeClickListener(TimerCard timerCard) {
      this.timerCard = timerCard;
   }

   @Override
   public void onClick(View view) {
      for(TimerContract.TimerListener listener: timerCard.getListeners()) {
         listener.onStartTimeSelected(timerCard.startTime);
      }
   }

}
