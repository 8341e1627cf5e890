/*
 * Ties the keyboard's Done action of one TaskSubItem row to that row's input box, using
 * TaskSubItem's shared application context to reach the input method service.
 */
package com.cyvalix.mobile.task;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * On Done, clearing focus lets InputFocusListener submit the text; then the keyboard is hidden.
 */
class InputEditorActionListener implements TextView.OnEditorActionListener {
    final TaskSubItem owner;
    final TaskSubItem.TaskViewHolder holder;

    InputEditorActionListener(TaskSubItem owner, TaskSubItem.TaskViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Without this the typed text would only be submitted once focus moved somewhere else.
            holder.inputEditText.clearFocus();
            InputMethodManager imm = (InputMethodManager) TaskSubItem.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Returning true consumes Done so the editor skips its default action; any other
            // action returns false and keeps the default handling.
            return true;
        }
        return false;
    }
}
