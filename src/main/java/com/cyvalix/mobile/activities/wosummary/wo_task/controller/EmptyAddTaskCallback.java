/*
 * Callback whose onStart and onResult do nothing; WOAddTaskActivity hands it to its error-log task
 * so posting an error shows no feedback.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyAddTaskCallback implements ResultCallback<String> {
    final WOAddTaskActivity activity;

    EmptyAddTaskCallback(WOAddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String result) {
    }
}
