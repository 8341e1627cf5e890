/*
 * Runs after the task list for a workorder is fetched. It records the sync time, marks the
 * fragment for refresh, restarts its loader with id 0, and updates counts: the closed count is
 * read from the task database, and the total is taken from the fetched list or, when that is null,
 * from the workorder.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

class TaskListCallback implements ResultCallback<List<WorkorderTask>> {

    final WorkorderTasksFragment owner;
    final long workorderId;

    TaskListCallback(WorkorderTasksFragment owner, long workorderId) {
        this.owner = owner;
        this.workorderId = workorderId;
    }

    @Override
    public void onStart() {
        owner.taskPanel.showProgress();
    }

    @Override
    public void onResult(List<WorkorderTask> tasks) {
        owner.taskDb.insertLastSyncModuleTime("workorder_task", System.currentTimeMillis());
        owner.needsRefresh = true;
        owner.loaderManager.restartLoader(0, null, owner);
        int closedCount = owner.taskDb.getTotalNoOfClosedTask(workorderId, owner.closedStatusId);
        int totalCount = owner.workOrder.getNoOfTask();
        if (tasks != null) {
            // A non-null list replaces the workorder's task count and notifies the listener under
            // wo_task_count_key, so 5 tasks sends "5".
            totalCount = tasks.size();
            owner.workOrder.setNoOfTask(totalCount);
            if (owner.listener != null) {
                owner.listener.onValueChanged("wo_task_count_key", totalCount + "");
            }
        }
        // Close-all is hidden only when the fragment's own tasks list size equals the closed
        // count, as with 4 of 4 closed; the fetched list is not used here.
        if (owner.tasks.size() == closedCount)
            owner.taskListView.setCloseAllVisible(false);
        else
            owner.taskListView.setCloseAllVisible(true);
        if (owner.progressView != null)
            owner.progressView.updateProgress(closedCount, totalCount);
        owner.taskPanel.hideProgress();
    }
}
