/*
 * Stores the id of the priority at the selected spinner position. The spinner's entries must be in
 * the same order as activity.priorities; otherwise position 2 would pick another priority's id.
 */
package com.cyvalix.mobile.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the id of the chosen priority; positions index the priorities list.
 */
class AlarmPrioritySelectListener implements AdapterView.OnItemSelectedListener {

    final CreateWorkorderInAlarm activity;

    AlarmPrioritySelectListener(CreateWorkorderInAlarm activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.priorityId = activity.priorities.get(position).getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
