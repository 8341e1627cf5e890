/*
 * Closes all of the fragment's work order tasks when its button is clicked, passing the task list,
 * asset name and asset flag from the fragment.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TaskListFragment fragment;


    @Override
    public void onClick(View view) {
        TaskListFragment taskListFragment = this.fragment;
        // The other arguments are passed as fixed values, false and -1L, for every click.
        taskListFragment.closeAllTasks(false, -1L, taskListFragment.workorderTasks, this.fragment.assetName, this.fragment.hasAsset);
    }

    RefreshClickListener(TaskListFragment taskListFragment) {
        this.fragment = taskListFragment;
    }
}
