/*
 * Handles clicks on a task section: a click on the section_close view closes every task in that
 * section through owner.closeAllTasks, together with the owner's assetName and hasAsset.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

class SectionCloseListener implements ItemClickListener {
    final TaskListFragment owner;

    SectionCloseListener(TaskListFragment frag){
        owner = frag;
    }

    @Override
    public void onItemClick(Object object, int position, int viewId) {
        if (viewId == R.id.section_close) {
            // The object must be a non-empty List of WorkorderTask, and the section id comes from
            // its first element; an empty list throws IndexOutOfBoundsException. Other view ids
            // and non-list objects are ignored.
            if (object instanceof List) {
                List sectionList = (List) object;
                WorkorderTask task = (WorkorderTask) sectionList.get(0);
                owner.closeAllTasks(true, task.getSectionId(), sectionList, owner.assetName, owner.hasAsset);
            }
        }
    }
}
