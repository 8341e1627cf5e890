package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the reply to a remarks update for one task. A progress dialog spans the request; a
 * responseCode of 0 stores the remarks locally, shows them and updates the panel row, while 1
 * toasts the server message.
 */
class RemarksCallback implements ResultCallback<String> {

    final WorkorderTasksFragment owner;
    final WorkorderTask task;
    final String remarks;

    RemarksCallback(WorkorderTasksFragment owner, WorkorderTask task, String remarks) {
        this.owner = owner;
        this.task = task;
        this.remarks = remarks;
    }

    @Override
    public void onStart() {
        owner.sessionHelper.showProgressDialog(owner.getActivity(), null, "Updating remarks");
    }

    @Override
    public void onResult(String response) {
        JSONObject object;
        int responseCode;
        try {
            object = new JSONObject(response);
            responseCode = object.optInt("responseCode");
            if (responseCode == 0) {
                // The local store, the visible text and the panel row all take the remarks this
                // callback was built with, not anything read from the reply.
                owner.util.updateTaskRemarks(task.getId(), remarks, 0);
                owner.showRemarksText(remarks);
                owner.taskPanel.setTaskRemarks(task.getId(), remarks);
            } else if (responseCode == 1) {
                String message = object.optString("message");
                Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
            // The dialog is hidden on every branch; codes other than 0 or 1 change nothing else.
            owner.sessionHelper.hideProgressDialog();
        } catch (JSONException e) {
            owner.sessionHelper.hideProgressDialog();
            // On a parse failure the error is reported with this class's name after the dialog is
            // hidden.
            owner.reportError(owner.util.createErrorData(RemarksCallback.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }
}
