/*
 * Handles pull-to-refresh by stopping the spinner at once, then asking each listener of the owning
 * TaskListFragment to reload through onRefresh.
 */
package com.cyvalix.mobile.activities.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class TaskRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TaskListFragment owner;

    TaskRefreshListener(TaskListFragment listFragment){
        owner = listFragment;
    }

    @Override
    public void onRefresh() {
        owner.refreshLayout.setRefreshing(false);
        for(TaskListView.Listener listener : owner.getListeners()) {
            listener.onRefresh();
        }
    }
}
