/*
 * Extracts the data object from the unseen-count response and passes it to the caller as a
 * JSONObject; a body that is not valid JSON arrives as parser_error.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UnseenCountCallback implements ResponseCallback {

    final ResponseCallback callback;


    UnseenCountCallback(ResponseCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(Object respone) {
        Log.i("notifi", "onSuccess: "+ respone);
        try {
            // The class is a raw ResponseCallback, so the response comes in as Object and is
            // turned into text with String.valueOf before parsing.
            JSONObject responseJson = new JSONObject(String.valueOf(respone));

            // optJSONObject returns null when data is missing or not an object, and that null is
            // delivered as the success value.
            JSONObject data=responseJson.optJSONObject("data");
            callback.onSuccess(data);

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);

        }

    }


    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
