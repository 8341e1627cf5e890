/*
 * A result callback for the work order task fetch that manages the task list fragment's views.
 * onStart hides the list, the empty text, the close-all button and the completed layout behind the
 * progress bar, and onResult hides the progress bar again.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

/**
 * After loading, the sync time is saved in epoch
 * milliseconds under "workorder_task", and loader 0 restarts so the list reads stored rows.
 */
class WorkorderTaskLoadListener implements ResultCallback<List<WorkorderTask>> {
    final TaskListFragment fragment;

    @Override
    public void onResult(List<WorkorderTask> result) {
            // The returned list is not read here; the rows come back through the fragment's
            // loader.
            this.fragment.taskProgressBar.setVisibility(View.GONE);
            this.fragment.taskDataHelper.insertLastSyncModuleTime("workorder_task", System.currentTimeMillis());
            // The fragment is the loader's callback. Only the progress bar is reset here, so the
            // fragment's loader callbacks must show again the views that onStart hid.
            this.fragment.loaderManager.restartLoader(0, null, this.fragment);
    }
    @Override
    public void onStart() {
        // Runs before the fetch. Hiding every content view keeps stale rows and buttons out of
        // sight while the fetch runs.
        this.fragment.taskProgressBar.setVisibility(View.VISIBLE);
        this.fragment.taskRecyclerView.setVisibility(View.GONE);
        this.fragment.noTaskTextView.setVisibility(View.GONE);
        this.fragment.closeAllButton.setVisibility(View.GONE);
        this.fragment.allTasksCompletedLayout.setVisibility(View.GONE);
    }

    WorkorderTaskLoadListener(TaskListFragment taskListFragment) {
        this.fragment = taskListFragment;
    }
}
