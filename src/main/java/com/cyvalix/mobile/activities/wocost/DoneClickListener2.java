package com.cyvalix.mobile.activities.wocost;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.CyvalixUtil;

/**
 * Listener for the Done click on the timer screen.
 */
class DoneClickListener2 implements View.OnClickListener {

   final TimerCard timerCard;

   DoneClickListener2(TimerCard timerCard) {
      this.timerCard = timerCard;
   }

   @Override
   public void onClick(View view) {
      // A start time is required before anything is submitted.
      if(timerCard.startTime <= 0) {
         Toast.makeText(timerCard.getContext(), timerCard.getContext().getResources().getString(R.string.specifyStartTime), Toast.LENGTH_SHORT).show();
         return;
      }

      // With a start time set, the user must supply either an end time not before the start or a positive duration.
      if(timerCard.startTime > 0 && (timerCard.endTime <= 0 || timerCard.endTime < timerCard.startTime) && timerCard.duration <= 0) {
         Toast.makeText(timerCard.getContext(), timerCard.getContext().getResources().getString(R.string.specifyDuration),Toast.LENGTH_SHORT).show();
         timerCard.durationField.requestFocus();
         return;
      }

      // When only a duration is given, the end is derived as startTime +
      // CyvalixUtil.getDurationTotalTime(duration).
      if(timerCard.startTime > 0  && timerCard.duration > 0 && timerCard.endTime <= 0) {
         timerCard.endTime = timerCard.startTime + (CyvalixUtil.getDurationTotalTime(timerCard.duration));
      }

      // With both times and no duration, the duration is taken from the range.
      if(timerCard.startTime > 0 && timerCard.endTime > 0 && timerCard.endTime > timerCard.startTime && timerCard.duration <= 0) {
         timerCard.duration = CyvalixUtil.getDurationInDecimalFormat(timerCard.endTime - timerCard.startTime);
      }

      // The card's fields are updated in place first, and every listener then receives the same
      // values.
      for (TimerContract.TimerListener listener: timerCard.getListeners()) {
         listener.onTimerSubmitted(timerCard.startTime, timerCard.endTime, timerCard.duration);
      }
   }
}
