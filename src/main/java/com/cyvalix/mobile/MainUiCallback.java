package com.cyvalix.mobile;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONObject;

/**
 * Receives the unseen notification count and hands it to the badge on the UI thread.
 */
class MainUiCallback implements ResponseCallback<JSONObject> {

    final Main2Activity activity;

    MainUiCallback(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(ErrorType error) {
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.runOnUiThread(new CountJsonRunnable(this, data));
    }
}
