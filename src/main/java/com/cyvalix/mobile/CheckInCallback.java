/*
 * Reports a check-in request. It shows a progress dialog when the request starts. It then parses
 * responseCode from the JSON result and toasts success for 0 or an error otherwise, and finally
 * navigates back.
 */
package com.cyvalix.mobile;

import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CheckInCallback implements ResultCallback<String> {

    final Main2Activity activity;

    CheckInCallback(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.helper.showProgressDialog(
                activity,
                null,
                "Checking-in the user"
        );
    }

    @Override
    public void onResult(String result) {
        activity.helper.hideProgressDialog();
        // A null result only hides the dialog: no toast appears and no back navigation follows.
        if (result == null) {
            return;
        }
        try {
            // optInt gives 0 when the key is missing or not numeric, so a response without
            // responseCode counts as success.
            int responseCode = new JSONObject(result).optInt("responseCode");
            if (responseCode == 0) {
                Toast.makeText(
                        activity,
                        "User checked in successfully",
                        Toast.LENGTH_SHORT
                ).show();
            }
            else {
                Toast.makeText(
                        activity,
                        "Error checking in the user",
                        Toast.LENGTH_SHORT
                ).show();
            }
        } catch (JSONException e) {
            activity.reportError(activity.utils.createErrorData(CheckInCallback.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        // Reached after either toast and after a JSON error, so every non-null result navigates
        // back.
        activity.onBackPressed();
    }
}
