/*
 * Handles the reply to an approval update started by submitApproval. onStart shows a progress
 * dialog, and onResult refreshes the notes card, hides the dialog and reads responseCode, where 0
 * or a missing code counts as success. On success the fragment either reloads its workorder,
 * approvers and transitions or finishes its activity with RELOAD_LIST; otherwise the server's
 * message is shown.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalUpdateCallback implements ResultCallback<String> {
    final ApprovalDetailFragment fragment;

    ApprovalUpdateCallback(ApprovalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressHelper.showProgressDialog(fragment.getActivity(), null, "Updating approval ..");
    }

    @Override
    public void onResult(String result) {
        if (fragment.notesCard != null) {
            fragment.refreshNotes(fragment.notesCard);
        }
        fragment.progressHelper.hideProgressDialog();

        String message = "Error";

        // A null result shows "Error" and returns before any parsing.
        if (result == null) {
            Toast.makeText(fragment.getActivity(), "Error", Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            JSONObject jsonData = new JSONObject(result);
            if (jsonData.optInt("responseCode") == 0) {
                Workorder workorder = JsonParser.INSTANCE.parseCreateWorkorder(result);

                // A reply the parser cannot turn into a workorder keeps the one already loaded.
                if (workorder != null) {
                    fragment.workorder = workorder;
                }
                message = fragment.getResources().getString(R.string.update_success);

                // While still in an approval flow (status available and flow id not -1) the screen
                // stays open and reloads; otherwise control goes back to the list, which is told
                // to reload.
                if (fragment.workorder != null && fragment.workorder.isApprovalStatusAvailable() && fragment.workorder.getApprovalFlowId() != -1) {
                    fragment.loadModuleData(fragment.approvals.getId(), "workorder");
                    fragment.loadApprovers();
                    fragment.loadWorkorder();
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("RELOAD_LIST", true);
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        fragment.getActivity().finish();
                    }
                }
            } else {
                message = new JSONObject(result).optString("message");
            }

        } catch (JSONException e) {
            // On a parse error the message stays "Error" and the failure is posted as an error
            // log.
            fragment.postErrorLog(fragment.networkHelper.createErrorData(ApprovalUpdateCallback.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
