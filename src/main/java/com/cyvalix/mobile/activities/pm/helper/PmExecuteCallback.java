/*
 * Handles the result of the PM execute task. When the task starts, it shows an executing message
 * on the executor's shared progress dialog. When the task finishes, it hides the dialog and opens
 * the summary screen for the work order in the response, reading the dialog and activity directly
 * from the PmExecutor that created it.
 */
package com.cyvalix.mobile.activities.pm.helper;

import android.content.Intent;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PmExecuteCallback implements ResultCallback<String> {
    final PmExecutor executor;

    PmExecuteCallback(PmExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onStart() {
        executor.progressDialog.setMessage(executor.activity.getResources().getString(R.string.executing_pm));
        executor.progressDialog.show();
    }

    @Override
    public void onResult(String result) {
        // The dialog is hidden before parsing, so it closes even if the response is malformed.
        executor.progressDialog.hide();

        try {
            // The response must be a JSON object holding a "workorder" object with a numeric "id".
            // If any part is missing, the JSONException is only printed and no screen opens.
            long woId = new JSONObject(result).getJSONObject("workorder").getLong("id");

            Intent intent = new Intent(executor.activity, WorkorderSummaryActivity.class);
            // The summary screen receives the id plus two flags, both set to true.
            intent.putExtra("woId", woId);
            intent.putExtra("isNewWorkorder", true);
            intent.putExtra("is_from_pm", true);
            executor.activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
