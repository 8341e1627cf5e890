/*
 * Handles the reply to a close-tasks request for the task fragment. A progress dialog covers the
 * request, then the JSON reply's responseCode decides the outcome: 0 refreshes the task views with
 * the stored closeAll flag and workorder id, and 1 toasts the server's message.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CloseTasksCallback implements ResultCallback<String> {

    final WorkorderTasksFragment owner;
    final boolean closeAll;
    final long workorderId;

    CloseTasksCallback(WorkorderTasksFragment owner, boolean closeAll, long workorderId) {
        this.owner = owner;
        this.closeAll = closeAll;
        this.workorderId = workorderId;
    }

    @Override
    public void onStart() {
        owner.sessionHelper.showProgressDialog(owner.getActivity(), null, "Closing tasks");
    }

    @Override
    public void onResult(String response) {
        JSONObject object;
        int responseCode;
        owner.sessionHelper.hideProgressDialog();
        // The dialog is already hidden here, so a null reply ends the request with no message and
        // no refresh.
        if (response == null)
            return;
        try {
            object = new JSONObject(response);
            // optInt yields 0 when responseCode is missing, so such a reply takes the refresh
            // branch; codes other than 0 or 1 do nothing.
            responseCode = object.optInt("responseCode");
            if (responseCode == 1) {
                String message = object.optString("message");
                Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
            } else if (responseCode == 0) {
                owner.refreshTasksView(closeAll, workorderId);
            }
        } catch (JSONException e) {
            // Malformed JSON is reported with this class's name and shows nothing to the user.
            owner.reportError(owner.util.createErrorData(CloseTasksCallback.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }
}
