/*
 * Handles the result of assigning a work order to an assignee and a group. onStart shows a
 * progress dialog, and onResult reads responseCode from the JSON reply. On 0 it copies both ids
 * onto host.workorder, redraws the summary and stores the new assignment locally. A non-zero code
 * shows the reply's message as a toast, while an empty reply or malformed JSON shows the generic
 * error toast.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AssignWorkorderCallback implements ResultCallback<String> {

    final WorkOrderOverviewFragment host;
    final long assigneeId;
    final long groupId;

    AssignWorkorderCallback(WorkOrderOverviewFragment host, long assigneeId, long groupId) {
        this.host = host;
        this.assigneeId = assigneeId;
        this.groupId = groupId;
    }

    @Override
    public void onStart() {
        host.progressHelper.showProgressDialog(host.getActivity(), null, "Assigning workorder");
    }

    @Override
    public void onResult(String result) {
        try {
            if (!host.utils.isEmptyString(result)){
                JSONObject object = new JSONObject(result);
                int responseCode = object.optInt("responseCode");
                // optInt returns 0 when responseCode is absent, so a reply without that key is
                // treated as success.
                if (responseCode == 0){
                    host.workorder.setAssigned_to_id(assigneeId);
                    host.workorder.setAssignment_group_id(groupId);
                    host.summaryView.showWorkOrder(host.workorder, host.ticketTypeNames);
                    host.workorderUtil.updateWorkorderAssignment(host.workOrderId, assigneeId, groupId);
                }
                else {
                    String message = object.optString("message");
                    Toast.makeText(host.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(host.getContext(), host.getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(host.getContext(), host.getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Sits outside the try, so the progress dialog is hidden after success, a server error
        // code and a parse error alike.
        host.progressHelper.hideProgressDialog();
    }
}
