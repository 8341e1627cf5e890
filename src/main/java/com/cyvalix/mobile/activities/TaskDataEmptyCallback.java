/*
 * Result callback for the task update screen that does nothing on start or on result, so the
 * request runs without any progress or result shown on screen.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

class TaskDataEmptyCallback implements ResultCallback<String> {
    final TaskDataUpdateActivity activity;
    
    TaskDataEmptyCallback(TaskDataUpdateActivity act) {
        this.activity = act;
    }
    
    @Override
    public void onStart() {

    }
    
    @Override
    public void onResult(String result) {

    }
}
