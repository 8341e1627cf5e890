/*
 * Passes the card's current end time, which may be zero or -1 when unset, to each TimerListener's
 * onEndTimeSelected on a tap.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

/**
 * Listener for the click on the end time view.
 */
class EndTimeClickListener implements View.OnClickListener {

   final TimerCard timerCard;

   EndTimeClickListener(TimerCard timerCard) {
      this.timerCard = timerCard;
   }

   @Override
   public void onClick(View view) {
      for(TimerContract.TimerListener listener: timerCard.getListeners()) {
         listener.onEndTimeSelected(timerCard.endTime);
      }
   }

}
