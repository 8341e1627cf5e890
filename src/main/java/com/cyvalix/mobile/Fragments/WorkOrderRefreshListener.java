/*
 * On a swipe refresh, it stops the spinner at once, drops the TaskListFragment adapter and reloads
 * the tasks for the fragment's work order.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WorkOrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TaskListFragment owner;

    WorkOrderRefreshListener(TaskListFragment taskListFragment) {
        owner = taskListFragment;
    }

    @Override
    public void onRefresh() {
        owner.swipeRefreshLayout.setRefreshing(false);
        // The adapter is set to null before loadTasks, so the reload does not start from the old
        // adapter.
        owner.taskAdapter = null;
        owner.loadTasks(owner.workOrderId);
    }
}
