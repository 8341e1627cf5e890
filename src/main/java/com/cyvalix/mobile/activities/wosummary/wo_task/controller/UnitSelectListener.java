/*
 * On a unit spinner selection, looks up the selected label's id in the unit map and makes it both
 * the fragment's current reading unit and the task's unit. It then resubmits the task's existing
 * input value with that unit.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.Map;

class UnitSelectListener implements AdapterView.OnItemSelectedListener {

    final WorkorderTasksFragment owner;
    final Map unitMap;
    final WorkorderTask task;

    UnitSelectListener(WorkorderTasksFragment owner, Map unitMap, WorkorderTask task) {
        this.owner = owner;
        this.unitMap = unitMap;
        this.task = task;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedUnit = owner.unitSpinner.getSelectedItem().toString();
        // Ids are found by the spinner's label text, so the map's keys must match the shown labels
        // exactly and map to Long values.
        owner.readingUnitId = (Long) unitMap.get(selectedUnit);
        task.setReadingFieldUnitId(owner.readingUnitId);
        owner.onInputSubmitted(task, task.getInputValue(), 3, -1, owner.readingUnitId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
