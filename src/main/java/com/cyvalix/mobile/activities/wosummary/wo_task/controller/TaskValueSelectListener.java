/*
 * Turns a choice spinner selection into a submitted task value. The selected label is mapped back
 * to a key through the value map where possible, stored on the task, and passed to
 * onInputSubmitted with 3, -1 and the fragment's current reading unit.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class TaskValueSelectListener implements AdapterView.OnItemSelectedListener {

    final WorkorderTasksFragment owner;
    final HashMap valueMap;
    final WorkorderTask task;

    TaskValueSelectListener(WorkorderTasksFragment owner, HashMap valueMap, WorkorderTask task) {
        this.owner = owner;
        this.valueMap = valueMap;
        this.task = task;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedVal = owner.choiceSpinner.getSelectedItem().toString();
        if (valueMap != null) {
            // The loop runs only when some value equals the label exactly, and inside it the
            // comparison ignores case. After a match, selectedVal holds that key, so later entries
            // are compared against the key. Without an exact value, the label itself is submitted.
            if (valueMap.containsValue(selectedVal)) {
                Iterator it = valueMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    if (selectedVal.equalsIgnoreCase((String) pair.getValue())) {
                        selectedVal = (String) pair.getKey();
                    }
                }
            }
        }
        task.setInputValue(selectedVal);
        owner.onInputSubmitted(task, selectedVal, 3, -1, owner.readingUnitId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
