/*
 * Binds one task row's text box to its task. When the box loses focus, the typed text is stored on
 * the task and passed to the owner row's listener with the task, its list position and the box's
 * view id.
 */
package com.cyvalix.mobile.task;

import android.text.TextUtils;
import android.view.View;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

/**
 * Submits the typed input when the box loses focus, only if it differs from the task's value.
 */
class InputFocusListener implements View.OnFocusChangeListener {
    final TaskSubItem owner;
    final TaskSubItem.TaskViewHolder holder;
    final WorkorderTask task;
    final int position;

    InputFocusListener(TaskSubItem owner, TaskSubItem.TaskViewHolder holder, WorkorderTask task, int position) {
        this.owner = owner;
        this.holder = holder;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String inputVal = holder.inputEditText.getText().toString();
        // Gaining focus does nothing, and unchanged text (e.g. "5" typed over a stored "5") sends
        // no action; if the task has no value yet (null), even an empty box counts as a change.
        if (!hasFocus && !inputVal.equals(task.getInputValue())) {
            task.setInputValue(inputVal);
            if (TextUtils.isEmpty(inputVal)) {
                // An emptied box shows the specify-input hint again in place of the old value.
                holder.inputEditText.setHint(TaskSubItem.appContext.getResources().getString(R.string.specify_input));
            }
            if (owner.listener != null) {
                owner.listener.onItemAction(task, position, view.getId(), inputVal, view);
            }
        }
    }
}
