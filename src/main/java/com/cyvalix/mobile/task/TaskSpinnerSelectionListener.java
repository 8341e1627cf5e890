package com.cyvalix.mobile.task;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

/**
 * Submits a spinner choice only after a touch set owner.selected, since selection callbacks also
 * fire on layout and programmatic changes. The flag is cleared after one submit.
 */
class TaskSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final TaskSubItem owner;
    final TaskSubItem.TaskViewHolder holder;
    final WorkorderTask task;
    final int position;

    TaskSpinnerSelectionListener(TaskSubItem owner, TaskSubItem.TaskViewHolder holder, WorkorderTask task, int position) {
        this.owner = owner;
        this.holder = holder;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (owner.selected) {
            String value = holder.inputSpinner.getSelectedItem().toString();
            task.setInputValue(value);
            if (owner.listener != null) {
                owner.listener.onItemAction(task, position, adapterView.getId(), value, adapterView);
            }
            owner.selected = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
