/*
 * Extracts the string values of a JSON object response and delivers them to the wrapped callback,
 * using an empty string whenever the response is empty or not a JSON object.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class KeyValueCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    KeyValueCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        // An empty response, as judged by AppUtils.isEmptyString, produces exactly one
        // onSuccess("").
        if (!AppUtils.INSTANCE.isEmptyString(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // onSuccess fires once per key: {"a":"x","b":2} gives onSuccess("x") and
                // onSuccess("2"), since optString turns the number into text, while {} gives no
                // onSuccess at all.
                Iterator<String> iter = object.keys();
                // Every value of the response object is passed on separately
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = object.optString(key);
                    callback.onSuccess(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Text that is not a JSON object yields a single onSuccess(""), never onError.
                callback.onSuccess("");
            }
        } else {
            callback.onSuccess("");
        }
    }

    @Override
    public void onError(ErrorType error) {
        callback.onError(error);
    }
}
