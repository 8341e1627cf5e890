/*
 * Drives the close-work-order request for a WorkOrderOverviewFragment. onStart shows the
 * progressHelper dialog and clears lastSpaceName. onResult hides that dialog, stops early if the
 * fragment is detached or lastSpaceName was set in the meantime, and treats a null or empty body
 * as a failure. When the body has a responseCode of 0, it records the closing status locally,
 * replaces the fragment's work order with the parsed one, refreshes the views and state cards, and
 * passes the constructor's payload to sendWorkorderJson.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

class CloseWorkorderCallback implements ResultCallback<String> {
    final WorkOrderOverviewFragment activity;
    /**
     * This payload is passed to sendWorkorderJson only after the server reports a responseCode of
     * 0.
     */
    final JSONObject payload;

    CloseWorkorderCallback (WorkOrderOverviewFragment activity, JSONObject payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onStart() {
        activity.progressHelper.showProgressDialog(activity.getActivity(),null,activity.getResources().getString(R.string.closing_wo));
        // Cleared so that any non-null value seen in onResult was set after this request started;
        // such a value is shown as a toast and stops processing.
        activity.lastSpaceName = null;
    }

    @Override
    public void onResult(String result) {
        activity.progressHelper.hideProgressDialog();

        // When getActivity() returns null, nothing below runs, but the progressHelper dialog has already
        // been hidden.
        if (activity.getActivity() == null) {
            return;
        }
        if (activity.lastSpaceName != null) {
            activity.progressHelper.hideProgressDialog();
            Toast.makeText(activity.getContext(), activity.lastSpaceName, Toast.LENGTH_SHORT).show();
            return;
        }
        // A zero-length body is handled like a null one: the generic error text is stored in
        // lastSpaceName and shown as a toast.
        if (result == null || result.length() <= 0) {
            activity.lastSpaceName = activity.getResources().getString(R.string.error_message);
            Toast.makeText(activity.getContext(), activity.lastSpaceName, Toast.LENGTH_SHORT).show();
        }
        else {
            // The id and name are read from the work order held before the response is parsed, so
            // the local record gets the fragment's current status, not one taken from the
            // response.
            activity.closeStatusId = activity.workorder.getStatusId();
            activity.closeStatusName = activity.workorder.getStatus();
            JSONObject json;
            try {
                json = new JSONObject(result);
                if (json.optInt("responseCode") == 0) {
                    // The local record is updated before the work order is replaced, using the
                    // esignFileName the fragment already holds.
                    activity.utils.updateCloseWorkorderStatus(activity.workOrderId, activity.closeStatusId, activity.closeStatusName, 0, activity.esignFileName);
                    activity.workorder = JsonParser.INSTANCE.parseNewWorkorder(result);
                    activity.refreshWorkorderViews(activity.workorder);
                    JSONObject json_result = json.optJSONObject("result");
                    WOStates wNewData = null;
                    // showStates runs only when result carries a workorder key, and it receives
                    // null when states is absent; for example, a result holding only a workorder
                    // object gives showStates(null).
                    if (json_result != null && json_result.has("workorder")) {
                        json_result.optJSONObject("workorder");
                        if (json_result.has("states")) {
                            wNewData = new WOStates().fromJSON(json_result);
                        }
                        activity.cardContainer.showStates(wNewData);
                    }
                    activity.sendWorkorderJson(payload);
                }
                else {
                    String message = json.optString("message");
                    activity.showErrorMessage(message);
                }
            } catch (JSONException e) {
                activity.logError(activity.utils.createErrorData(CloseWorkorderCallback.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
        }
        // The progressHelper dialog was hidden at the top; this also closes the fragment's
        // separate ProgressDialog if one is still showing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
    }
}
