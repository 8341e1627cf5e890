/*
 * Reduces a string response to a Boolean for the wrapped callback: true only when it parses as a
 * JSON object containing a responseCode key.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BooleanResponseCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    BooleanResponseCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        if (!AppUtils.INSTANCE.isEmptyString(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // Only the key's presence counts, not its value: {"responseCode":1} and
                // {"responseCode":0} both give true, while {"status":"ok"} gives false.
                if (object.has("responseCode")) {
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable text is reported as onSuccess(false), never onError; only errors
                // arriving through onError reach the caller as errors.
                callback.onSuccess(false);
            }
        } else {
            callback.onSuccess(false);
        }
    }

    @Override
    public void onError(ErrorType error) {
        callback.onError(error);
    }
}
