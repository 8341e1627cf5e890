/*
 * A string result callback for the task fragment whose start and result hooks do nothing, for
 * requests whose outcome is ignored.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyStringCallback implements ResultCallback<String> {

    final WorkorderTasksFragment owner;

    EmptyStringCallback(WorkorderTasksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String message) {

    }
}
