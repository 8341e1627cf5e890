/*
 * Routes clicks from section headers to the listeners of the owning TaskListFragment, choosing the
 * callback by the clicked view's id.
 */
package com.cyvalix.mobile.activities.tasks;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

class TaskEventHandler implements ItemClickListener {

    final TaskListFragment owner;

    TaskEventHandler(TaskListFragment fragment){
        owner = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(Object obj, int position, int id){
        switch(id){
            case R.id.add_task:
                if(obj instanceof TaskSections){

                    for(TaskListView.Listener listener : owner.getListeners()) {
                        listener.onSectionAdded((TaskSections) obj);
                    }
                }
                break;
            case R.id.section_close:
                if(obj instanceof List){
                    for(TaskListView.Listener listener : owner.getListeners()) {
                        listener.onSectionClosed(true, ((List<WorkorderTask>) obj).get(0).getSectionId(), (List<WorkorderTask>) obj);
                    }
                }
                break;
        }
    }
}
