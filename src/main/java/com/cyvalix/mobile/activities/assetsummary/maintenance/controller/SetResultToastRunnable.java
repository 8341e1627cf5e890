/*
 * Shows a short toast with the result of a command set request on AssetCommandSetActivity, judged
 * by the responseCode field of the JSON response.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.widget.Toast;

import com.cyvalix.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

class SetResultToastRunnable implements Runnable {
    final CommandSetCallback callback;
    final String result;

    SetResultToastRunnable(CommandSetCallback callback, String s) {
        this.callback = callback;
        this.result = s;
    }

    @Override
    public void run() {
        String msg = "";
        // A null response shows no toast at all.
        if(this.result == null) return;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(this.result);
        } catch (JSONException e) {
            // JSON that cannot be parsed is reported through reportError, and the code then falls
            // through to the error toast.
            this.callback.activity.reportError(this.callback.activity.utils.createErrorData(SetResultToastRunnable.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        // optInt returns 0 when the key is missing or not numeric, so a parsed object without
        // responseCode also counts as success. {"responseCode":0} and {} show set_success, while
        // {"responseCode":1} shows error_message.
        if(jsonObject != null && jsonObject.optInt("responseCode") == 0){
            msg = this.callback.activity.getResources().getString(R.string.set_success);
        }
        else{
            msg = this.callback.activity.getResources().getString(R.string.error_message);
        }

        Toast.makeText(this.callback.activity.getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
    }
}
