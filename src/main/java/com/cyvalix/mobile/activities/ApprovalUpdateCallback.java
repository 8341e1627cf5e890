/*
 * Handles the reply to an approval update for a CustomApproveForm. On start it shows a progress
 * dialog and disables the create button. On a reply it parses the JSON. When responseCode is 0 it
 * writes the new approval fields and status locally and sets RESULT_OK; otherwise it takes the
 * server's message. Every path hides the dialog, shows a toast and finishes the form, and a null
 * reply shows "Error".
 */
package com.cyvalix.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/*package-private*/
class ApprovalUpdateCallback implements ResultCallback<String> {

    /**
     * Form whose helpers, views and work-order fields this callback reads and drives; the fields
     * are read when the reply arrives, so they hold whatever the form has at that moment.
     */
    final CustomApproveForm form;

    ApprovalUpdateCallback(CustomApproveForm form) {
        this.form = form;
    }

    @Override
    public void onStart() {
        form.sharedHelper.showProgressDialog(form, null, "Updating approval ..");
        // Blocks a second update while this one runs; the button is not re-enabled here because
        // every result path finishes the form.
        form.createButton.setEnabled(false);
    }

    @Override
    public void onResult(String response) {
        // Stays "Error" for a null reply and when parsing throws, since the exception skips both
        // assignments below.
        String message = "Error";
        if (response == null) {
            form.sharedHelper.hideProgressDialog();
            Toast.makeText(
                    form.getApplicationContext(),
                    message,
                    Toast.LENGTH_SHORT
            ).show();
            form.finish();
        } else {
            Log.e("reposne", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt gives 0 when the key is missing or not numeric, so such a reply takes the
                // success branch.
                int responseCode = jsonObject.optInt("responseCode");
                if (responseCode == 0) {
                    String showVal = "";
                    // State 3 shows "approved", 4 shows "rejected", and any other state stores an
                    // empty string as the shown value.
                    if (form.approvalState == 3) {
                        showVal = "approved";
                    } else if (form.approvalState == 4) {
                        showVal = "rejected";
                    }

                    // Local copies change only on this success path, so an error code or parse
                    // failure leaves stored approval data as it was.
                    form.commonUtil.updateApprovalFields(
                            form.workOrderId, form.priorityId, form.categoryId, form.assignmentGroupId,
                            form.assignedToId, form.resourceId, form.locationName, form.urgency
                    );
                    form.commonUtil.updateApprovalStatusVal(form.workOrderId, form.approvalState, showVal);

                    message = form.getResources().getString(R.string.update_success);
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    // Only this path sets a result; the null, error-code and parse-failure paths
                    // set none here before finishing.
                    form.setResult(Activity.RESULT_OK, intent);
                } else {
                    JSONObject errObj = new JSONObject(response);
                    // optString returns an empty string when "message" is absent, so the toast can
                    // be blank.
                    message = errObj.optString("message");
                }
            } catch (JSONException e) {
                // A malformed reply is reported through the form with this class's simple name,
                // then the toast still shows "Error" and the form finishes.
                form.reportError(form.commonUtil.createErrorData(ApprovalUpdateCallback.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }

            form.sharedHelper.hideProgressDialog();
            Toast.makeText(
                    form.getApplicationContext(),
                    message,
                    Toast.LENGTH_SHORT
            ).show();
            form.finish();
        }
    }
}
