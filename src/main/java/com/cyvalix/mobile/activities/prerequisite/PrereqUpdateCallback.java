/*
 * Handles the reply to saving one prerequisite task value. On responseCode 0 without an error
 * object, it stores the returned preRequestStatus for the work order, tells the summary listener
 * whether tasks stay editable, and commits the value both through appUtils and in the controller.
 * When the result carries errors, a dialog lets the user resubmit through SaveAnywayClickListener
 * or show the message through ContinueCancelListener. responseCode 1 and unparsable replies show a
 * toast.
 */
package com.cyvalix.mobile.activities.prerequisite;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class PrereqUpdateCallback implements ResultCallback<String> {
    final WOPrerequisiteFragment activity;
    final long taskId;
    /**
     * The value being saved; it is only written locally after a successful reply, or sent again if
     * the user chooses to save anyway.
     */
    final String preRequestValue;
    final long updatedTime;
    final int position;
    /**
     * Not used in this class except to hand it on when the user chooses to save anyway.
     */
    final long extraId;

    PrereqUpdateCallback(WOPrerequisiteFragment fragment, long taskId, String preRequestValue, long updatedTime, int position, long extraId) {
        this.activity = fragment;
        this.taskId = taskId;
        this.preRequestValue = preRequestValue;
        this.updatedTime = updatedTime;
        this.position = position;
        this.extraId = extraId;
    }

    @Override
    public void onStart() {
        this.activity.prereqController.showProgress();
    }

    @Override
    public void onResult(String response) {
        this.activity.prereqController.hideProgress();
        try {
            JSONObject responseJson = new JSONObject(response);
            int responseCode = responseJson.optInt("responseCode");
            String message = null;
            if (responseCode == 0) {
                JSONObject result = responseJson.optJSONObject("result");
                // A missing result object still counts as success: the status update is skipped
                // but the value is still committed.
                if (result == null || result.isNull("error")) {
                    if (result != null) {
                        int preRequestStatus = result.optInt("preRequestStatus");
                        this.activity.databaseUtils.updateWOPrerequestStatus(this.activity.workOrderId, preRequestStatus);
                        if (this.activity.workOrder != null) this.activity.workOrder.setPrerequestStatus(preRequestStatus);
                        // Status 1 makes tasks read-only; any other value, including 0 when the
                        // key is missing, marks them editable.
                        if (preRequestStatus == 1) {
                            this.activity.summaryListener.onValueChanged("wo_task_editable", "false");
                        } else {
                            this.activity.summaryListener.onValueChanged("wo_task_editable", "true");
                        }
                    }
                    this.activity.appUtils.updateTaskValues(this.taskId, this.preRequestValue, 0, this.updatedTime, -1);
                    this.activity.prereqController.updateTaskInput(this.taskId, this.preRequestValue, this.updatedTime, -1);
                    // Returning here means the dialog code below runs only when result holds a
                    // non-null error.
                    return;
                }
                JSONObject errors = result.getJSONObject("error");
                // Every error entry is logged, but each one overwrites message, so with two keys
                // only the second message reaches the dialog.
                Iterator keys = errors.keys();
                while (keys.hasNext()) {
                    JSONObject errorJson = new JSONObject(errors.get((String) keys.next()).toString());
                    message = errorJson.optString("message");
                    Log.e("errormessage", errorJson.optString("message"));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(message);
                stringBuilder.append(" Do you want to continue saving them anyway ?");
                builder.setMessage(stringBuilder.toString());
                builder.setTitle(this.activity.getActivity().getResources().getString(R.string.add_readings));
                builder.setPositiveButton(this.activity.getActivity().getResources().getString(R.string.save), new SaveAnywayClickListener(this));
                // The cancel button receives the same message that the dialog shows, so the row
                // can display it.
                builder.setNegativeButton(this.activity.getActivity().getResources().getString(R.string.cancel_btn_txt), new ContinueCancelListener(this, message));
                builder.create().show();
            } else if (responseCode == 1) {
                // Codes other than 0 and 1 only hide the progress and leave the screen unchanged.
                Toast.makeText(this.activity.getActivity(), this.activity.getActivity().getResources().getString(R.string.updating_error_input), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A parse failure is reported through the fragment and also shown to the user with the
            // same toast used for code 1.
            WOPrerequisiteFragment fragment = this.activity;
            fragment.reportError(fragment.appUtils.createErrorData(PrereqUpdateCallback.class.getSimpleName(), e.toString()));
            e.printStackTrace();
            Toast.makeText(this.activity.getActivity(), this.activity.getActivity().getResources().getString(R.string.updating_error_input), Toast.LENGTH_SHORT).show();
        }
    }
}
