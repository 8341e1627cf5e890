package com.cyvalix.mobile.util;

import android.util.Log;

import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one task upload response, records any error text, then continues the upload chain
 * with the work order edits (uploadWorkOrderUpdates).
 */
class TaskSyncCallback implements ResultCallback<String> {

    final OfflineSyncManager owner;
    TaskSyncCallback(OfflineSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String response) {
        Log.e("taskOfflineSyncTask", response);
        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONObject result = jsonObject.optJSONObject("result");

            // A missing result object or an empty error both count as no error; optString returns
            // an empty string for an absent key.
            String msg = result != null ? result.optString("error") : "";
            if (msg != null && !msg.equals("")) {
                // Replaces the owner's errorMessage rather than adding to it; the trailing newline
                // separates it from statusMessage when WorkOrderUpdateCallback joins the two.
                owner.errorMessage = msg + "\n";
            } else {
                owner.errorMessage = "";
            }

            owner.networkHelper.updateOfflineColumn("workorder_tasks_table");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Runs even when the response cannot be parsed, which leaves errorMessage unchanged but
        // still moves on to the work order updates.
        owner.uploadWorkOrderUpdates(owner.workOrderPayload);
    }
}
