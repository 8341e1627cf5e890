/*
 * Handles the update-work-order-status request for a WorkOrderOverviewFragment. onStart shows the
 * progressHelper dialog and a new ProgressDialog and clears lastSpaceName. onResult refetches
 * notes, hides both dialogs and parses the response. On a responseCode of 0 with a workorder
 * object, it stores the new state id and name, updates the local status and approval records,
 * swaps in the parsed work order, and refreshes the views and state cards. It then queues a
 * RefreshWorkorderTask on the database write executor and sends the payload on. Any other
 * responseCode stores the server message in lastSpaceName and shows it.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateWorkorderCallback implements ResultCallback<String> {
    final WorkOrderOverviewFragment activity;
    final JSONObject payload;

    UpdateWorkorderCallback (WorkOrderOverviewFragment activity, JSONObject payload) {
        this.activity = activity;
        this.payload = payload;
    }


    @Override
    public void onStart() {
        activity.progressHelper.showProgressDialog(activity.getActivity(),null,activity.getResources().getString(R.string.creating_approval));
        // onResult dismisses this dialog without a null check, so onStart must run first.
        activity.progressDialog = new ProgressDialog(activity.getActivity());
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.update_wo_status));
        activity.progressDialog.show();
        activity.lastSpaceName = null;
    }

    @Override
    public void onResult(String result) {
        // Notes are refetched before any check, so this happens for every outcome, including a
        // null result or a detached fragment.
        if (activity.notesCard != null) {
            activity.fetchNotes(activity.notesCard);
        }
        activity.progressHelper.hideProgressDialog();
        activity.progressDialog.dismiss();

        if (activity.getActivity() == null) {
            return;
        }
        if (result == null) {
            Log.e(UpdateWorkorderCallback.class.getSimpleName(), "No response from update");
            return;
        }
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);

            Log.e("woUpdateResp", result);

            // A responseCode of 0 without a workorder object in result does nothing beyond the
            // logging above: no status is written and no payload is sent.
            if (jObject.optInt("responseCode") == 0) {
                JSONObject json_result = jObject.optJSONObject("result");
                WOStates wNewData = null;
                if (json_result != null && json_result.has("workorder")) {
                    JSONObject json_workorder = json_result.optJSONObject("workorder");
                    Log.d(activity.logTag, "onPostExecute: workorder " + json_workorder);
                    // closeStatusId and closeStatusName come from workorder.moduleState; for
                    // example, a moduleState with id 5 gives closeStatusId 5.
                    activity.closeStatusId = json_workorder.optJSONObject("moduleState").optLong("id");
                    activity.closeStatusName = json_workorder.optJSONObject("moduleState").optString("status");
                    Log.d(activity.logTag, "onPostExecute: "+activity.closeStatusId);
                    Log.d(activity.logTag, "onPostExecute: "+activity.closeStatusName);
                    // The record-lock flag comes from currentStates as it was before this
                    // response, because wNewData is never stored into currentStates here.
                    activity.utils.updateWorkorderStatus(activity.workOrderId, System.currentTimeMillis(), activity.closeStatusId, activity.closeStatusName, 0, activity.isAssigning,activity.currentStates.isRecordLocked());

                    // A present but JSON-null approvalStatus counts as absent, so only a real
                    // value marks the work order as having an approval status.
                    boolean hasApprovalStatus = json_workorder.has("approvalStatus") && !json_workorder.isNull("approvalStatus");
                    activity.workorderUtil.updateApprovalStatusOfWo(activity.workOrderId, hasApprovalStatus, json_workorder.optLong("approvalFlowId"));

                    // Refresh the resource card when the resource has changed.
                    long oldResourceId = activity.workorder.getResource_id();
                    // The old resource id has to be read before this line replaces the work order,
                    // otherwise the comparison below would always see equal ids.
                    activity.workorder = JsonParser.INSTANCE.parseNewWorkorder(result);
                    long newResourceId = activity.workorder.getResource_id();
                    if (oldResourceId != newResourceId) {
                        activity.updateResourceCard();
                    }

                    // Without a states key, wNewData stays null and showStates below receives
                    // null.
                    if (json_result.has("states")) {
                        wNewData = new WOStates().fromJSON(json_result);
                    }

                    activity.refreshWorkorderViews(activity.workorder);
                    activity.cardContainer.showStates(wNewData);
                    // The task reads activity.workorder when it runs on the executor. By then the
                    // field holds the work order parsed above, unless another callback has
                    // replaced it.
                    LocalNewDatabase.databaseWriteExecutor.execute(new RefreshWorkorderTask(this));

                    activity.sendWorkorderJson(payload);
                }
            } else {
                String message = jObject.optString("message");
                activity.lastSpaceName = message;
                activity.showErrorMessage(activity.lastSpaceName);
            }
        } catch (JSONException e) {
            activity.logError(activity.utils.createErrorData(UpdateWorkorderCallback.class.getSimpleName(), e.toString()));
            activity.lastSpaceName = activity.getResources().getString(R.string.error_message);
            Toast.makeText(activity.getContext(), activity.lastSpaceName, Toast.LENGTH_SHORT).show();
        }
        // Repeats the dismissal from the top; isShowing keeps it from acting on a dialog that is
        // already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }

    }
}
