/*
 * Handles the reply to creating a workorder from an alarm. It shows a progress dialog on start and
 * parses the reply once it arrives. On success it records the new workorder id against the alarm
 * and opens that workorder's summary screen. Every path ends with a toast and with the alarm
 * activity finishing.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.widget.Toast;

import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

class WorkorderCreateCallback implements ResultCallback<String> {
    final CreateWorkorderInAlarm alarm;
    WorkorderCreateCallback(CreateWorkorderInAlarm act) {
        alarm = act;
    }
    @Override
    public void onStart() {
        alarm.errorUtil.showProgressDialog(alarm, "", "Creating workorder...");
    }

    @Override
    public void onResult(String result) {
        alarm.errorUtil.hideProgressDialog();

        // This default is kept when the JSON cannot be parsed, while a null result uses "No
        // result" instead.
        String message = "Some error occured!";
        if (result != null) {
            try {
                JSONObject responseObj = new JSONObject(result);

                if (responseObj.optInt("responseCode") == 0) {
                    message = "Workorder successfully created";
                    JSONObject workorderObj = responseObj.optJSONObject("result");
                    // A success reply without a workorderId still shows the success message, but
                    // it opens no screen and updates no alarm.
                    if (workorderObj != null && workorderObj.has("workorderId")) {
                        long woId = workorderObj.optLong("workorderId");
                        DbHelper.INSTANCE.updateAlarmIsWoCreated(alarm.alarmId, woId);
                        Intent intent = new Intent(alarm, WorkorderSummaryActivity.class);
                        intent.putExtra("summary_id", woId);
                        intent.putExtra("module_name", "workorder");
                        alarm.startActivity(intent);
                    }
                } else {
                    message = responseObj.optString("message");
                    // optString returns an empty string for a missing message, so the length check
                    // falls back to the generic text.
                    if (message == null || message.length() < 1) {
                        message = "Some error occured!";
                    }
                }
            } catch (JSONException e) {
                String data = alarm.networkUtil.createErrorData(WorkorderCreateCallback.class.getSimpleName(), e.toString());
                alarm.reportError(data);
                e.printStackTrace();
            }
        } else {
            message = "No result";
        }
        Toast.makeText(alarm, message, Toast.LENGTH_SHORT).show();
        // The alarm screen finishes even after starting the summary, so going back from the
        // summary does not return to it.
        alarm.finish();
    }
}
