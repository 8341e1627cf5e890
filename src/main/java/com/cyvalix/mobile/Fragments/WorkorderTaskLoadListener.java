package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

/**
 * 8 and 0 are View.GONE and View.VISIBLE. After loading, the sync time is saved in epoch
 * milliseconds under "workorder_task", and loader 0 restarts so the list reads stored rows.
 */
class WorkorderTaskLoadListener implements ResultCallback<List<WorkorderTask>> {
    final TaskListFragment fragment;

    @Override
    public void onResult(List<WorkorderTask> result) {
            this.fragment.taskProgressBar.setVisibility(8);
            this.fragment.taskDataHelper.insertLastSyncModuleTime("workorder_task", System.currentTimeMillis());
            this.fragment.loaderManager.restartLoader(0, null, this.fragment);
    }
    @Override
    public void onStart() {
        this.fragment.taskProgressBar.setVisibility(0);
        this.fragment.taskRecyclerView.setVisibility(8);
        this.fragment.noTaskTextView.setVisibility(8);
        this.fragment.closeAllButton.setVisibility(8);
        this.fragment.allTasksCompletedLayout.setVisibility(8);
    }

    WorkorderTaskLoadListener(TaskListFragment taskListFragment) {
        this.fragment = taskListFragment;
    }
}
