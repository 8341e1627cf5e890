/*
 * Reports a unit spinner choice only while the owner's expanded flag is set. The label is looked
 * up in unitMap and the id is stored in unitIdHolder[0] and on the task. The task's current input
 * value is then resubmitted as type 3 with the new unit, and the flag is cleared. Because
 * unitIdHolder is a one-element array, other listeners holding it see the new unit.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.Map;

class UnitItemSelectedListener implements AdapterView.OnItemSelectedListener {

  UnitItemSelectedListener(WorkorderTaskSubItem owner, WorkorderTaskSubItem.TaskViewHolder holder, long[] unitIdHolder, Map unitMap, WorkorderTask task, int position) {
    this.owner = owner;
    this.holder = holder;
    this.unitIdHolder = unitIdHolder;
    this.unitMap = unitMap;
    this.task = task;
    this.position = position;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    if (owner.expanded) {
      String unitValue = holder.unitSpinner.getSelectedItem().toString();
      // A label missing from unitMap gives null, and unboxing null into the long slot throws
      // NullPointerException.
      unitIdHolder[0] = (Long) unitMap.get(unitValue);
      task.setReadingFieldUnitId(unitIdHolder[0]);
      if (owner.listener != null) {
        owner.listener.onInputSubmitted(task, task.getInputValue(), 3, position, unitIdHolder[0]);
      }
      owner.expanded = false;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

  final WorkorderTaskSubItem owner;
  final WorkorderTaskSubItem.TaskViewHolder holder;
  final long[] unitIdHolder;
  final Map unitMap;
  final WorkorderTask task;
  final int position;
}
