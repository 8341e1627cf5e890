/*
 * Saves the row's minutes field when it loses focus with text that differs from the task's stored
 * value, then reports the total duration in seconds. hoursValues and minutesValues are one-element
 * arrays, so listeners holding the same arrays can read each other's last value. unitIds[0]
 * supplies the unit id that is reported. The report goes to the owner's listener as type 1 and
 * only when that listener is set.
 */
package com.cyvalix.mobile.activities.tasks;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

class HoursFocusListener implements View.OnFocusChangeListener {
  HoursFocusListener(WorkorderTaskSubItem owner, WorkorderTaskSubItem.TaskViewHolder holder, WorkorderTask task, String[] hoursValues,
          String[] minutesValues, int position, long[] unitIds) {
    this.owner = owner;
    this.holder = holder;
    this.task = task;
    this.hoursValues = hoursValues;
    this.minutesValues = minutesValues;
    this.position = position;
    this.unitIds = unitIds;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    String minutesData = holder.minutesEditText.getText().toString();
    // Gaining focus, or text equal to the stored input, does nothing.
    if (!hasFocus && !minutesData.equals(task.getInputValue())) {
      task.setInputValue(minutesData);
      if (TextUtils.isEmpty(holder.minutesEditText.getText())) {
        holder.minutesEditText.setHint(WorkorderTaskSubItem.context.getResources().getString(R.string.mm));
      }
      if (owner.listener != null) {
        // This parse is outside the try, so an empty or non-numeric hoursValues[0] throws
        // NumberFormatException. Hours "2" gives 7200.
        long totalMinutes = (60 * 60 * Long.parseLong(hoursValues[0]));
        if (!owner.utils.isEmptyString(((EditText) view).getText().toString())) {
          minutesValues[0] = ((EditText) view).getText().toString();
        } else {
          // An empty minutes field counts as zero minutes.
          minutesValues[0] = "0";
        }
        try {
          // A bad minutes value is logged and dropped, leaving the hours part alone. Hours "2" and
          // minutes "30" give 7200 + 1800 = 9000.
          totalMinutes = totalMinutes + (60 * Long.parseLong(minutesValues[0]));
        } catch (NumberFormatException nfe) {
          Log.e("nfe", nfe.toString());
        }
        String modifiedValue = String.valueOf(totalMinutes);
        owner.listener.onInputSubmitted(task, modifiedValue, 1, position, unitIds[0]);
      }

    }

  }

  final WorkorderTaskSubItem owner;
  final WorkorderTaskSubItem.TaskViewHolder holder;
  final WorkorderTask task;
  final String[] hoursValues;
  final String[] minutesValues;
  final int position;
  final long[] unitIds;
}
