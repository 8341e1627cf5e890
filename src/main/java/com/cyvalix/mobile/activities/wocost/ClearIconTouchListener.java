/*
 * On finger lift over the TimerCard's start, end or duration field, clears that field when the
 * touch lands on its right-hand clear icon. It then resets the matching TimerCard value to zero,
 * which the card treats as unset.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Generic touch listener to detect touches on the right compound drawable so that an ongoing text
 * input can be cleared.
 */
class ClearIconTouchListener implements View.OnTouchListener {

   final TimerCard timerCard;

   ClearIconTouchListener(TimerCard timerCard) {
      this.timerCard = timerCard;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP &&
            (v.getId() == timerCard.startTimeView.getId() || v.getId() == timerCard.endTimeView.getId() ||  v.getId() == timerCard.durationField.getId())) {

         TextView fieldView = (TextView) v;
         // Index 2 is the right drawable; setFieldHighlighted adds it only to filled fields, so an
         // empty field passes the touch on.
         if (fieldView.getCompoundDrawables()[2] == null) {
            return false;
         }

         // The hit test measures the icon's width in from the right edge; for example, a view
         // width of 400 and an icon width of 48 clear the field for x of 352 or more.
         if (event.getX() >= (v.getWidth() - fieldView.getCompoundDrawables()[2].getBounds().width())) {
            fieldView.setText(""); // Clear text
            timerCard.setFieldHighlighted(fieldView, false);

            if (v.getId() == timerCard.startTimeView.getId()) {
               timerCard.startTime = 0L;
            }
            else if (v.getId() == timerCard.endTimeView.getId()) {
               timerCard.endTime = 0L;
            }
            else if (v.getId() == timerCard.durationField.getId()) {
               timerCard.duration = 0;
            }

            // Returning true keeps the view's own click handling, and so the picker listeners,
            // from running for this tap.
            return true;
         } else {
            return false;
         }
      }
      return false;
   }
}
