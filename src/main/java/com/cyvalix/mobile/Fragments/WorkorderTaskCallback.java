/*
 * Callback for a workorder task load that records the current time as the last sync of
 * "workorder_task"; the task list it receives is not used.
 */
package com.cyvalix.mobile.Fragments;

import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.util.Log;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

class WorkorderTaskCallback implements ResultCallback<List<WorkorderTask>> {

    final NewWorkorderFragment fragment;

    WorkorderTaskCallback(NewWorkorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<WorkorderTask> result) {
        try {
            // A read-only database error is caught and logged instead of crashing, and the log
            // text ties it to a possible logout; any other exception still propagates.
            this.fragment.viewHelper.insertLastSyncModuleTime("workorder_task", System.currentTimeMillis());
        } catch (SQLiteReadOnlyDatabaseException ex) {
            Log.e("NewWorkorderFragment", "Exception while writing to ReadOnlyDB. Possible logout. " + ex.getMessage());
        }
    }

    @Override
    public void onStart() {
    }
}
