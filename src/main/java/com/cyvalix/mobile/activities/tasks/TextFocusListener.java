/*
 * Saves a free-text task input when its field loses focus with text that differs from the task's
 * stored value. If the field is empty it restores the hint, then reports the raw text as type 1
 * when the owner's listener is set. Gaining focus, or unchanged text, does nothing.
 */
package com.cyvalix.mobile.activities.tasks;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

class TextFocusListener implements View.OnFocusChangeListener {
  TextFocusListener(WorkorderTaskSubItem owner, WorkorderTaskSubItem.TaskViewHolder holder, WorkorderTask task, int position, long[] unitIds) {
    this.owner = owner;
    this.holder = holder;
    this.task = task;
    this.position = position;
    this.unitIds = unitIds;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    String inputVal = holder.inputEditText.getText().toString();
    if (!hasFocus) {
      if (!inputVal.equals(task.getInputValue())) {
        task.setInputValue(inputVal);
        if (TextUtils.isEmpty(holder.inputEditText.getText())) {
          holder.inputEditText.setHint(WorkorderTaskSubItem.context.getResources().getString(R.string.specify_input));
        }
        if (owner.listener != null) {
          // unitIds[0] is read at report time, so it reflects any later write into the shared
          // slot, such as one by UnitItemSelectedListener holding the same array.
          owner.listener.onInputSubmitted(task, ((EditText) view).getText().toString(), 1, position, unitIds[0]);
        }
      }
    }
  }

  final WorkorderTaskSubItem owner;
  final WorkorderTaskSubItem.TaskViewHolder holder;
  final WorkorderTask task;
  final int position;
  final long[] unitIds;
}
