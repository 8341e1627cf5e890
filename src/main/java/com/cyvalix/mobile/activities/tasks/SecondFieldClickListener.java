/*
 * When tapped, moves focus to the row's hours field and asks the input method to show the keyboard
 * for it. The static WorkorderTaskSubItem.context is dereferenced to get the InputMethodManager,
 * so it must be set before any click.
 */
package com.cyvalix.mobile.activities.tasks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SecondFieldClickListener implements View.OnClickListener {
  SecondFieldClickListener(WorkorderTaskSubItem owner, WorkorderTaskSubItem.TaskViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.hoursEditText.requestFocus();
    InputMethodManager imm = (InputMethodManager) WorkorderTaskSubItem.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(holder.hoursEditText, InputMethodManager.SHOW_IMPLICIT);
  }

  final WorkorderTaskSubItem owner;
  final WorkorderTaskSubItem.TaskViewHolder holder;
}
