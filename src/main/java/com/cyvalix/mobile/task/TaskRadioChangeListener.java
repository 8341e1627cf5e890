/*
 * Turns a change of the checked option in a task row's radio group into a stored answer. The group
 * is recoloured, the checked button's label becomes the task's input value, and the owner row's
 * listener gets the task, position, checked id and label.
 */
package com.cyvalix.mobile.task;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

/**
 * Submits the label of the checked option and colours it, the other option going back to black.
 */
class TaskRadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    final TaskSubItem owner;
    final WorkorderTask task;
    final int position;

    TaskRadioChangeListener(TaskSubItem owner, WorkorderTask task, int position) {
        this.owner = owner;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton checked = group.findViewById(checkedId);
        // RadioGroup.clearCheck reports -1, for which no button is found; returning here keeps the
        // task's value and the colours as they were.
        if (checked == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Children that are not radio buttons are skipped. With options Yes and No and Yes
            // checked, Yes turns greenyblue and No turns black.
            if (child instanceof RadioButton) {
                int color = child.getId() == checkedId ? R.color.greenyblue : R.color.black;
                ((RadioButton) child).setTextColor(group.getContext().getResources().getColor(color));
            }
        }
        String value = checked.getText().toString();
        task.setInputValue(value);
        if (owner.listener != null) {
            // The checked button's id is sent as the item id, so the receiver learns which option
            // was picked as well as its label.
            owner.listener.onItemAction(task, position, checkedId, value, group);
        }
    }
}
