/*
 * Reports a choice from a task's input spinner, but only while the owner's expanded flag is set,
 * so selections that arrive without a preceding touch are skipped. The shown label is turned back
 * into its map key when valueMap holds it as a value. The result is stored on the task and sent as
 * type 3 with the given id. The flag is cleared afterwards, so each touch allows one report.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

  SpinnerItemSelectedListener(WorkorderTaskSubItem owner, WorkorderTaskSubItem.TaskViewHolder holder, HashMap valueMap, int position, long id) {
    this.owner = owner;
    this.holder = holder;
    this.valueMap = valueMap;
    this.position = position;
    this.id = id;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    if (owner.expanded) {
      String value = holder.inputSpinner.getSelectedItem().toString();
      // containsValue is case-sensitive, but the loop compares ignoring case. With {"Y"→"Yes"},
      // selecting "Yes" stores "Y". If several keys match, the last one in iteration order wins.
      if (valueMap != null && valueMap.containsValue(value)) {
        Set set = valueMap.entrySet();
        for (Object o : set) {
          Map.Entry mentry = (Map.Entry) o;
          if (value.equalsIgnoreCase((String) mentry.getValue())) {
            value = (String) mentry.getKey();
          }
        }
      }
      // With no match, the shown label itself is stored.
      owner.task.setInputValue(value);
      if (owner.listener != null) {
        owner.listener.onInputSubmitted(owner.task, value, 3, position, id);
      }
      owner.expanded = false;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {

  }

  final WorkorderTaskSubItem owner;
  final WorkorderTaskSubItem.TaskViewHolder holder;
  final HashMap valueMap;
  final int position;
  final long id;
}
