/*
 * Applies the reply to a task status update for one row. The row shows progress from onStart and
 * is refreshed as soon as any reply arrives. A responseCode of 0 saves the submitted value and
 * time locally and updates the fragment's closed-task count.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.util.Log;
import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import org.json.JSONException;
import org.json.JSONObject;

class TaskUpdateCallback implements ResultCallback<String> {

    final WorkorderTasksFragment owner;
    final int position;
    final WorkorderTask task;
    final String inputValue;
    final long inputTime;

    TaskUpdateCallback(WorkorderTasksFragment owner, int position, WorkorderTask task,
                              String inputValue, long inputTime) {
        this.owner = owner;
        this.position = position;
        this.task = task;
        this.inputValue = inputValue;
        this.inputTime = inputTime;
    }

    @Override
    public void onStart() {
        owner.taskPanel.showRowProgress(position);
    }

    @Override
    public void onResult(String response) {
        owner.taskPanel.refreshRow(position);
        // The row is already refreshed, so a null reply ends its progress without any message.
        if (response == null)
            return;
        JSONObject object;
        int responseCode;
        Log.e("TASK RESPONSE", response);
        try {
            object = new JSONObject(response);
            // optInt returns 0 for a missing responseCode, so only a present non-zero code reaches
            // the toast branch.
            responseCode = object.optInt("responseCode");
            if (responseCode == 0) {
                owner.util.updateTaskStatus(task.getId(), inputValue, inputTime, 0);
                owner.updateClosedTaskCount(inputValue, task.getId(), inputTime, position);
            } else {
                // Every non-zero code, not just 1, shows the server's message, which is read by
                // parsing the reply again.
                String message = new JSONObject(response).optString("message");
                Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON is reported with this class's name and shows nothing to the user.
            owner.reportError(owner.util.createErrorData(TaskUpdateCallback.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }
}
