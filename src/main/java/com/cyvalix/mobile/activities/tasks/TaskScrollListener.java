/*
 * Sets the sticky header elevation back to 5 whenever a scroll callback reports no vertical
 * movement and the adapter's first item is a section header.
 */
package com.cyvalix.mobile.activities.tasks;

import androidx.recyclerview.widget.RecyclerView;

class TaskScrollListener extends RecyclerView.OnScrollListener {
    final TaskListFragment owner;

    TaskScrollListener(TaskListFragment listFragment){
        owner = listFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if((dy==0) && (owner.taskAdapter.getItem(0) instanceof ExpandableSectionHeader)){
            owner.taskAdapter.setStickyHeaderElevation(5);
        }
    }
}
