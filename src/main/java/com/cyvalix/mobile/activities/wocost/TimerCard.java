/*
 * Holds a start time, end time and duration for a tool's timer and keeps them consistent. A value
 * of zero or less counts as unset, and setting the start or end recomputes whatever the other two
 * values allow. A filled field shows a close icon that ClearIconTouchListener uses to clear it.
 * Package-private fields let this package's listeners read and change that state directly, while
 * taps on the time fields and the Done button only report to the registered TimerListeners.
 */
package com.cyvalix.mobile.activities.wocost;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.util.CyvalixUtil;

/**
 * Implementation of the contract to allow timer cards to be shown.
 */
public class TimerCard extends BaseListenableView<TimerContract.TimerListener>
   implements TimerContract
{

   long startTime;
   long endTime;
   /**
    * Decimal duration; updateEndTime turns it back into a time span with
    * CyvalixUtil.getDurationTotalTime.
    */
   double duration;
   CyvalixUtil util;

   EditText durationField;
   TextView startTimeView;
   TextView endTimeView;
   TextView toolNameView;
   TextView toolIdView;
   Button doneButton;
   ImageView closeButton;

   String dateFormat = "MMM dd hh:mm a";
   /**
    * Up to 11 whole digits with an optional one- or two-digit fraction: "2.5" and "12" pass, but
    * "2.555", ".5" and "12." do not.
    */
   String durationPattern = "^[0-9]{1,11}(?:\\.[0-9]{1,2})?$";

   public TimerCard(LayoutInflater inflater, ViewGroup container, BaseActivity activity) {
      this.view = inflater.inflate(R.layout.activity_add_timer, container, false);
      util = new CyvalixUtil(activity);

      startTimeView = (TextView) findView(R.id.startTime);
      endTimeView = (TextView) findView(R.id.endTime);
      durationField = (EditText) findView(R.id.duration);
      toolNameView = (TextView) findView(R.id.toolName);
      toolIdView = (TextView) findView(R.id.toolId);
      doneButton = (Button) findView(R.id.doneBtn);
      closeButton = (ImageView) findView(R.id.closeBtn);

      startTimeView.setOnClickListener(new StartTimeClickListener(this));

      endTimeView.setOnClickListener(new EndTimeClickListener(this));

      doneButton.setOnClickListener(new DoneClickListener2(this));

      durationField.setOnClickListener(new DurationClickListener(this));
      durationField.setFocusable(true);
      durationField.setOnFocusChangeListener(new DurationFocusListener(this));
      // Numeric decimal input from the start; DurationFocusListener switches it off on blur and
      // back on when the field regains focus.
      durationField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      durationField.setOnEditorActionListener(new DurationEditorActionListener(this));

      // One listener serves all three fields because it tells them apart by view id.
      View.OnTouchListener clearDrawableListener = createTouchListener();
      startTimeView.setOnTouchListener(clearDrawableListener);
      endTimeView.setOnTouchListener(clearDrawableListener);
      durationField.setOnTouchListener(clearDrawableListener);

      closeButton.setOnClickListener(new CloseTimerClickListener(this));
   }

   private View.OnTouchListener createTouchListener() {
      return new ClearIconTouchListener(this);
   }

   @Override public void reset() {

   }

   final void updateEndTime() {
      // Needs both start and duration; the end derived here overrides any earlier end.
      if (startTime > 0 && duration > 0) {
         endTime = startTime + (CyvalixUtil.getDurationTotalTime(duration));
         endTimeView.setText(util.DateFormatter(endTime, dateFormat));
         setFieldHighlighted(endTimeView, true);
      }
   }

   /**
    * Runs only with both times set. The raw difference is converted by getDurationInDecimalFormat
    * and parsed back from its text, so the stored value matches the field.
    */
   private void updateDuration() {
      if(startTime <= 0 || endTime <= 0) {
         return;
      }

      // Equal times also fail, for example start and end both 1000; the end is cleared and set to
      // -1, which later checks treat as unset.
      if (endTime <= startTime) {
         Toast.makeText(getContext(),"End time equal to or ahead of start time", Toast.LENGTH_SHORT).show();
         setFieldHighlighted(endTimeView, false);
         endTime = -1;
         return;
      }
      duration = endTime - startTime;
      String durationTimeString = CyvalixUtil.getDurationInDecimalFormat(duration)+"";
      durationField.setText(durationTimeString);
      duration = Double.parseDouble(durationTimeString);
      setFieldHighlighted(durationField, true);
   }

   @Override public void setStartTime(long timeStamp) {
      if (timeStamp > 0) {
         startTime = timeStamp;
         startTimeView.setText(util.DateFormatter(timeStamp, dateFormat));
         setFieldHighlighted(startTimeView, true);
         // Order matters. With a duration set, the end is first moved to start plus duration, and
         // updateDuration then recomputes the duration from that range; without one, an existing
         // end yields the duration.
         updateEndTime();
         updateDuration();
      }
      else {
         // A non-positive time only clears the view; startTime keeps its old value.
         setFieldHighlighted(startTimeView, false);
      }
   }

   @Override public void setEndTime(long timeStamp) {
      if (timeStamp > 0) {
         endTime = timeStamp;
         endTimeView.setText(util.DateFormatter(timeStamp, dateFormat));
         setFieldHighlighted(endTimeView, true);
         updateDuration();
      }
      else {
         setFieldHighlighted(endTimeView, false);
      }
   }

   /**
    * Affects later formatting only; text already shown is not redone.
    */
   @Override public void setDateFormat(String dateFormat) {
      this.dateFormat = dateFormat;
   }

   /**
    * Takes all values as given without deriving end or duration, and stores them after the views
    * are filled. A duration of zero or less leaves the duration text as it was.
    */
   @Override public void setTimer(long startTime, long endTime, double duration, String toolName, String toolId) {
      if (startTime > 0) {
         startTimeView.setText(util.DateFormatter(startTime, dateFormat));
         setFieldHighlighted(startTimeView, true);
      }
      else {
         setFieldHighlighted(startTimeView, false);
      }

      if (endTime > 0) {
         endTimeView.setText(util.DateFormatter(endTime, dateFormat));
         setFieldHighlighted(endTimeView, true);
      }
      else {
         setFieldHighlighted(endTimeView, false);
      }

      if (duration > 0) {
         durationField.setText(duration+"");
         setFieldHighlighted(durationField, true);
      }

      toolNameView.setText(toolName);
      toolIdView.setText(toolId);

      this.startTime = startTime;
      this.endTime = endTime;
      this.duration = duration;
   }

   /**
    * true adds the right-hand close icon with 5 px padding and the filled text colour but does not
    * set text; false clears both the text and all compound drawables.
    */
   final void setFieldHighlighted(TextView field, boolean isSet) {
      if (isSet) {
         field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.task_pop_up_close, 0);
         field.setCompoundDrawablePadding(5);
         field.setTextColor(getContext().getResources().getColor(R.color.costCardTxtColor));
      }
      else {
         field.setText("");
         field.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }
   }
}
