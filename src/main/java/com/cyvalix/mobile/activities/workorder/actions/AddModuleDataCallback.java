/*
 * Reports the progress and outcome of a request that creates data for a named module, working on a
 * WorkOrderOverviewFragment whose fields it reads and writes directly. onStart shows two progress
 * indicators, the fragment's progressHelper dialog and a new ProgressDialog, and clears
 * lastSpaceName. onSuccess or onError then hides both, and on failure it stores the text to show
 * in lastSpaceName before showing it. onSuccess relies on onStart having set progressDialog,
 * because it dismisses that dialog without a null check.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AddModuleDataCallback implements ResponseCallback<String> {
    final WorkOrderOverviewFragment activity;
    final String moduleName;

    AddModuleDataCallback (WorkOrderOverviewFragment activity, String moduleName) {
        this.activity = activity;
        this.moduleName = moduleName;
    }

    @Override
    public void onStart() {
        activity.progressHelper.showProgressDialog(activity.getActivity(),null,activity.getResources().getString(R.string.creating_approval));
        activity.progressDialog = new ProgressDialog(activity.getActivity());
        activity.progressDialog.setMessage("Creating " + moduleName + " data ...");
        activity.progressDialog.show();
        // Reset here because only the failure paths below set it again, so a non-null value after
        // this request means this request failed.
        activity.lastSpaceName = null;
    }

    @Override
    public void onSuccess(String result) {
        activity.progressHelper.hideProgressDialog();
        activity.progressDialog.dismiss();

        // The dialogs are dismissed before this check, so they do not stay on screen when the
        // fragment is no longer attached to an activity.
        if (activity.getActivity() == null) {
            return;
        }
        if (result == null) {
            Log.e(AddModuleDataCallback.class.getSimpleName(), "No response from add module data");
            return;
        }
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);

            // optInt returns 0 when the key is missing, so both a responseCode of 0 and a missing
            // responseCode count as success; any other value, such as 1, stores and shows the
            // server's message.
            if (jObject.optInt("responseCode") == 0) {
                jObject.optJSONObject("result");
            } else {
                String message = jObject.optString("message");
                activity.lastSpaceName = message;
                activity.showErrorMessage(activity.lastSpaceName);
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so this branch covers a body that is
            // not a JSON object. The failure is logged through the fragment and the generic error
            // text is shown as a toast.
            activity.logError(activity.utils.createErrorData(AddModuleDataCallback.class.getSimpleName(), e.toString()));
            activity.lastSpaceName = activity.getResources().getString(R.string.error_message);
            Toast.makeText(activity.getContext(), activity.lastSpaceName, Toast.LENGTH_SHORT).show();
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }

    }

    @Override
    public void onError(ErrorType error) {
        activity.progressHelper.hideProgressDialog();
        if (activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        // The generic text comes first and is replaced when an ErrorType is supplied; for example,
        // a null error shows the error_message string.
        activity.lastSpaceName = activity.getResources().getString(R.string.error_message);
        if (error != null) {
            activity.lastSpaceName = error.getDescription();
        }
        Toast.makeText(activity.getContext(), activity.lastSpaceName, Toast.LENGTH_SHORT).show();
    }
}
