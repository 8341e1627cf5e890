/*
 * Handles the server reply to a task data update. The progress dialog shows on start and is hidden
 * first thing in onResult. On responseCode 0 with a "tasks" array, the current task's local
 * attachment count is set to the size of the list given at construction. The last task in the
 * array gets that same count, and the activity finishes with it. Every other outcome shows the
 * same failure toast.
 */
package com.cyvalix.mobile.activities;

import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TaskUpdateCallback implements ResultCallback<String> {
    final TaskDataUpdateActivity activity;
    final List tasks;

    TaskUpdateCallback(TaskDataUpdateActivity act, List tasks) {
        this.activity = act;
        this.tasks = tasks;
    }

    @Override
    public void onStart() {
        activity.commonHelper.showProgressDialog(activity, null, "Updating task data");
    }

    @Override
    public void onResult(String result) {
        activity.commonHelper.hideProgressDialog();
        try {
            JSONObject json = new JSONObject(result);
            int responseCode = json.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject jObj = json.optJSONObject("result");
                JSONArray taskJsonArray = null;
                if (jObj != null) {
                    if (jObj.has("tasks")) {
                        // The count is stored before the reply's tasks are parsed, so it is
                        // written even when no task is found afterwards.
                        activity.utils.updateTaskAttachmentCount(activity.task.getId(), this.tasks.size());
                        taskJsonArray = jObj.optJSONArray("tasks");
                        WorkorderTask task = null;
                        // Later entries overwrite task, and an empty array leaves it null, which
                        // leads to the failure toast.
                        for (int i = 0; i < taskJsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) taskJsonArray.get(i);
                            if (obj != null) {
                                task = new WorkorderTask().fromJSON(obj);
                            }
                        }
                        if (task != null) {
                            task.setNoOfAttachemnts(this.tasks.size());
                            activity.finishWithTask(task);
                        } else {
                            Toast.makeText(activity, "Sorry the task could not be updated", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Sorry the task could not be updated", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Sorry the task could not be updated", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Sorry the task could not be updated", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Sorry the task could not be updated", Toast.LENGTH_SHORT).show();
            activity.finishWithTask(null);
        }
    }
}
