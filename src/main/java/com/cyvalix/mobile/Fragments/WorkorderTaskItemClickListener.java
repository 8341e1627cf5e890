/*
 * Sends a task's edited value to owner.updateTaskValue, adding a start time for tasks that track
 * one.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.interfaces.ItemActionListener;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

class WorkorderTaskItemClickListener implements ItemActionListener<WorkorderTask> {
    final TaskListFragment owner;

    WorkorderTaskItemClickListener(TaskListFragment frag){
        owner = frag;
    }

    @Override
    public void onItemAction(WorkorderTask object, int position, int itemId, String value, View view) {
        Log.e(TaskListFragment.TAG, value);
        // Only input type 2 passes its stored input time; every other type passes -1. For example,
        // type 2 with input time 1500 sends 1500, and type 1 sends -1.
        long startTime = (object.getInputType() == 2) ? object.getInputTime():-1;
        owner.updateTaskValue(object.getId(), value, true, view, position, startTime);
    }
}
