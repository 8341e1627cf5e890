/*
 * Reads woCount from the count response and passes it to the caller as a long; invalid JSON gives
 * parser_error.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class WorkorderCountCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    WorkorderCountCallback(ResponseCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(String respone) {
        try {
            JSONObject response = new JSONObject(respone);
            // optLong returns 0 when woCount is absent, so a missing count reaches the caller as 0
            // rather than as an error.
            long count = response.optLong("woCount");
            callback.onSuccess(count);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);
        }

    }


    @Override
    public void onError(ErrorType errorType) {
        // Whatever error type arrives upstream, the caller receives parser_error.
        callback.onError(ErrorType.parser_error);
    }

    @Override
    public void onStart() {

    }
}
