package com.cyvalix.mobile.activities;

import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the asset update: on responseCode 0 the edit screen hands its result back and
 * closes; otherwise the server message is shown and the form stays open.
 */
class AssetEditCallback implements ResultCallback<String> {

    final CustomAssetEditActivity activity;

    AssetEditCallback(CustomAssetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.dialogHelper.showProgressDialog(activity, null, "Updating asset ..");
    }

    @Override
    public void onResult(String response) {
        activity.dialogHelper.hideProgressDialog();
        String message = "Error";
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optInt("responseCode") == 0) {
                    activity.finishWithResult();
                    activity.finish();
                    return;
                }
                message = jsonObject.optString("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
