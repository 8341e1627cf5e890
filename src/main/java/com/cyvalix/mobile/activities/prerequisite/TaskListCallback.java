/*
 * Reacts to a finished task list fetch by hiding the controller's progress, recording the
 * workorder_task sync time and having the fragment reload its prerequisites; the delivered list is
 * not read.
 */
package com.cyvalix.mobile.activities.prerequisite;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

class TaskListCallback implements ResultCallback<List<WorkorderTask>> {
    final WOPrerequisiteFragment activity;

    TaskListCallback(WOPrerequisiteFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onStart() {
        this.activity.prereqController.showProgress();
    }

    @Override
    public void onResult(List<WorkorderTask> response) {
        this.activity.prereqController.hideProgress();
        // The sync time is written before the reload, so loadPrerequisites runs after the new time
        // has been recorded.
        this.activity.databaseUtils.insertLastSyncModuleTime("workorder_task", System.currentTimeMillis());
        this.activity.loadPrerequisites();
    }
}
