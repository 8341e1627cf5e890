/*
 * Handles the reply to an approve or reject request for the work order in ApprovalSummaryFragment.
 * onStart shows a progress dialog whose text depends on the action code. onResult parses the JSON
 * reply, records the new approval value through the fragment's utils, refreshes the bound approval
 * when the screen allows it, and hides the action buttons. The callback reads and writes the
 * fragment's package-private fields directly, so the fragment must set helper, utils, approvals
 * and workOrderId before the request starts.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalActionCallback implements ResultCallback<String> {
    final ApprovalSummaryFragment fragment;
    /**
     * Action code. onStart treats 100 as approve and any other value as reject, while onResult
     * maps only 100 and 101 to a status.
     */
    final int action;

    ApprovalActionCallback(ApprovalSummaryFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onStart() {
        String message;
        if (action == 100) {
            message = "Approving work order...";
        } else {
            message = "Rejecting work order...";
        }

        fragment.helper.showProgressDialog(fragment.getActivity(), null, message);
    }

    @Override
    public void onResult(String response) {

            // Stays empty if the reply cannot be parsed, and the final toast then shows an empty
            // string.
            String message = "";

            if (response == null) {
                fragment.helper.hideProgressDialog();
                Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("reposne", response);

            try {
                JSONObject responseJson = new JSONObject(response);
                int responseCode = responseJson.optInt("responseCode");


                // A responseCode of 0 means success. For example, action 101 with code 0 stores
                // "rejected" and shows "Rejected!". Any other code shows the server's "message"
                // field instead.
                if(responseCode == 0) {
                    String approvalVal = "";
                    if(action==100) {
                        approvalVal = "approved";
                        message = "Approved!";
                    }else if(action==101) {
                        approvalVal = "rejected";
                        message = "Rejected!";
                    }


                    long approvalStateId = fragment.approvals.getApprovedState();
                    fragment.utils.updateApprovalStatusVal(fragment.workOrderId, approvalStateId, approvalVal);

                    // The approval is reloaded from the data manager and rebound only when the
                    // screen was opened for an existing work order and not from a notification.
                    if ((!fragment.isNewWorkorder) && (!fragment.isFromNotification)) {
                        fragment.approvals= fragment.dataManager.getApprovalById(fragment.workOrderId);
                        fragment.bindApproval(fragment.approvals);
                    }
                    fragment.buttonLayout.setVisibility(View.GONE);

                }else {
                    message = responseJson.optString("message");
                }
            } catch (JSONException e) {
                fragment.logError(fragment.utils.createErrorData(ApprovalActionCallback.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }

        // Runs after success, a server error and a parse failure alike. The null branch above
        // closes the dialog itself and returns early.
        fragment.helper.hideProgressDialog();
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();

    }


}
