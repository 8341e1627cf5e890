/*
 * Reads a download URL from the post response: responseCode 0 means success and result.fileUrl
 * goes to the caller, while any other code or a malformed body arrives as parser_error.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FileUrlCallback implements ResponseCallback<String> {
    final ResponseCallback callback;

    FileUrlCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {
        Log.e("downloadUrl",respone);
        try {
            JSONObject responseJson = new JSONObject(respone);
            // optInt yields 0 when responseCode is missing, so such a body counts as success;
            // getJSONObject then throws if result is absent, which ends in parser_error.
            int responseCode = responseJson.optInt("responseCode");
            if(responseCode == 0) {
                JSONObject result = responseJson.getJSONObject("result");
                String url = result.optString("fileUrl");
                callback.onSuccess(url);
            }
            else callback.onError(ErrorType.parser_error);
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
