/*
 * Handles the reply to saving a task's remarks. On code 0 the remarks are written locally through
 * networkTaskHelper for the given task id; on code 1 the server's message is shown. The progress
 * dialog from onStart is closed in both the normal and the parse-failure paths.
 */
package com.cyvalix.mobile.Fragments;

import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TaskRemarksCallback implements ResultCallback<String> {
    final TaskListFragment fragment;
    final long taskId;
    final String remarks;

    TaskRemarksCallback(TaskListFragment fragment, long taskId, String remarks) {
        this.fragment = fragment;
        this.taskId = taskId;
        this.remarks = remarks;
    }

    @Override
    public void onStart() {
        fragment.appUtils.showProgressDialog(fragment.getActivity(), null, "Updating remarks");
    }

    @Override
    public void onResult(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int responseCode = responseJson.optInt("responseCode");

            if(responseCode == 0){
                // The local copy is updated only after the server accepts the change.
                fragment.networkTaskHelper.updateTaskRemarks(taskId, remarks, 0);
            }else if(responseCode == 1){
                String message = responseJson.optString("message");
                Toast.makeText(fragment.getActivity(),message,Toast.LENGTH_SHORT).show();
            }
            fragment.appUtils.hideProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.appUtils.hideProgressDialog();
            Toast.makeText(fragment.getActivity(),"Could not update remarks",Toast.LENGTH_SHORT).show();
        }
    }
}
