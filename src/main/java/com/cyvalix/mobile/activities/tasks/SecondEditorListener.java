/*
 * Handles the keyboard action key on the row's hours field. On Done it clears the field's focus,
 * which fires whatever focus listener the field has, hides the keyboard and returns true to
 * consume the action. Any other action returns false, so default handling still runs.
 */
package com.cyvalix.mobile.activities.tasks;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SecondEditorListener implements TextView.OnEditorActionListener {
  SecondEditorListener(WorkorderTaskSubItem owner, WorkorderTaskSubItem.TaskViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
    // Logged for every action, not only Done.
    Log.d("updated", "updated");
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      holder.hoursEditText.clearFocus();
      InputMethodManager in = (InputMethodManager) WorkorderTaskSubItem.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      in.hideSoftInputFromWindow(view.getWindowToken(), 0);
      return true;
    }
    return false;
  }

  final WorkorderTaskSubItem owner;
  final WorkorderTaskSubItem.TaskViewHolder holder;
}
