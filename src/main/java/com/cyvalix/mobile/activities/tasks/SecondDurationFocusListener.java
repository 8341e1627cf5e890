/*
 * Saves the row's hours field when it loses focus with text that differs from the task's stored
 * value, then reports the hours as seconds. It writes the hours into the shared hoursValues slot,
 * which HoursFocusListener reads when it holds the same array. If the text does not parse, the
 * slot resets to "0", the task's previous input value is restored and nothing is reported. The
 * report is also skipped while the minutes field has focus.
 */
package com.cyvalix.mobile.activities.tasks;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

class SecondDurationFocusListener implements View.OnFocusChangeListener {
  SecondDurationFocusListener(WorkorderTaskSubItem owner, WorkorderTaskSubItem.TaskViewHolder holder, WorkorderTask task, String[] hoursValues,
          int position, long[] unitIds) {
    this.owner = owner;
    this.holder = holder;
    this.task = task;
    this.hoursValues = hoursValues;
    this.position = position;
    this.unitIds = unitIds;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    String hoursData = holder.hoursEditText.getText().toString();
    if (!hasFocus && !hoursData.equals(task.getInputValue())) {
      // Kept so a failed parse can undo the setInputValue on the next line.
      String previousValue = task.getInputValue();
      task.setInputValue(hoursData);
      if (TextUtils.isEmpty(holder.hoursEditText.getText())) {
        holder.hoursEditText.setHint(WorkorderTaskSubItem.context.getResources().getString(R.string.hh));
      }
      if (owner.listener != null) {
        long totalSeconds;
        if (!owner.utils.isEmptyString(((EditText) view).getText().toString())) {
          hoursValues[0] = ((EditText) view).getText().toString();
        } else {
          hoursValues[0] = "0";
        }
        try {
          // For example, "3" gives 3 × 3600 = 10800 seconds.
          totalSeconds = (60 * 60 * Long.parseLong(hoursValues[0]));
        } catch (NumberFormatException nfe) {
          hoursValues[0] = "0";
          Log.e("nfe", nfe.toString());
          task.setInputValue(previousValue);
          return;
        }
        // When focus has moved into minutes, nothing is sent here, and the minutes field's own
        // handling has to report.
        if (!holder.minutesEditText.isFocused()) {
          String modifiedValue = String.valueOf(totalSeconds);
          owner.listener.onInputSubmitted(task, modifiedValue, 1, position, unitIds[0]);
        }
      }
    }

  }

  final WorkorderTaskSubItem owner;
  final WorkorderTaskSubItem.TaskViewHolder holder;
  final WorkorderTask task;
  final String[] hoursValues;
  final int position;
  final long[] unitIds;
}
