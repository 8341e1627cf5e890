/*
 * Handles the server reply to a task remarks update. It shows a progress dialog on start, parses
 * the JSON reply, and on success hands the last returned task to finishWithTask. A responseCode of
 * 1 shows the server's message, and a JSON error is reported through the activity's reportError.
 * The progress dialog is hidden on both the normal path and the JSON-error path.
 */
package com.cyvalix.mobile.activities;

import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskRemarksCallback implements ResultCallback<String> {

    final TaskDataUpdateActivity activity;

    TaskRemarksCallback(TaskDataUpdateActivity act) {
        this.activity = act;
    }

    @Override
    public void onStart() {
        activity.commonHelper.showProgressDialog(activity, null, "Updating remarks");
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // optInt returns 0 when responseCode is missing, so a reply without that field is
            // treated like code 0.
            int responseCode = json.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject jobj = json.optJSONObject("result");
                JSONArray taskJsonArray = null;
                if (jobj != null) {
                    if (jobj.has("tasks")) {
                        taskJsonArray = jobj.optJSONArray("tasks");
                        WorkorderTask task = null;
                        // Each element overwrites task, so with three tasks only the third is
                        // kept, and an empty array leaves task null.
                        for (int i = 0; i < taskJsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) taskJsonArray.get(i);
                            if (obj != null) {
                                task = new WorkorderTask().fromJSON(obj);
                            }
                        }

                        if (task != null) {
                            activity.finishWithTask(task);
                        } else {
                            Toast.makeText(activity, "Sorry the task could not be updated", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(activity, "Sorry the task could not be updated", Toast.LENGTH_SHORT).show();
                }
            } else if (responseCode == 1) {
                String error = json.optString("message");
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
            activity.commonHelper.hideProgressDialog();
        } catch (JSONException e) {
            String data = activity.utils.createErrorData(TaskRemarksCallback.class.getSimpleName(), e.toString());
            activity.reportError(data);
            e.printStackTrace();
            activity.commonHelper.hideProgressDialog();
        }
    }
}
