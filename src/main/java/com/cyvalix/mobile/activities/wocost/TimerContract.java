package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;

/**
 * TimerContract is the interface which defines the contract to be followed when implementing the card
 * to start timer. An implementation class is TimerCard.
 */
public interface TimerContract extends BaseView<TimerContract.TimerListener> {
   /**
    * Select events carry the card's current value, which is 0 or less when unset. onTimerSubmitted
    * fires only once a start time is set.
    */
   interface TimerListener {
      void onStartTimeSelected(long startTime);
      void onEndTimeSelected(long endTime);
      void onDurationSelected(double duration);
      void onTimerSubmitted(long startTime, long endTime, double duration);
      void onTimerClosed();
   }

   /**
    * This pattern is passed to util.DateFormatter; TimerCard defaults it to "MMM dd hh:mm a".
    */
   void setDateFormat(String dateFormat);
   void setStartTime(long startTime);
   void setEndTime(long endTime);
   void reset();
   void setTimer(long startTime, long endTime, double duration, String toolName, String toolId);
}
