/*
 * Item listener for WorkorderTask clicks that ignores every click; it holds a TaskListFragment
 * reference that it does not read itself.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

class WorkorderTaskNoOpListener implements ItemClickListener<WorkorderTask> {
    final TaskListFragment owner;

    WorkorderTaskNoOpListener(TaskListFragment frag){
        owner = frag;
    }

    @Override
    public void onItemClick(WorkorderTask object, int position, int action) {
        //no-op
    }
}
