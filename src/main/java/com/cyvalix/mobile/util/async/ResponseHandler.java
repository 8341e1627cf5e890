package com.cyvalix.mobile.util.async;

import android.util.Log;

import h.N;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseHandler implements h.h_2 {

    final ResponseCallback callback;

    ResponseHandler(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * On an IOException only a log line is written, and the callback gets no call at all.
     */
    @Override
    public void a(h.g_2 call, IOException e) {
        Log.e(ApiRequests.tag, e.toString());
    }

    @Override
    public void a(h.g_2 call, N response) {

        // A JSON body with responseCode 1 still goes to onError. Text that is not a JSON object
        // gives parser_error.
        if (response.z()) {
            String responseData = response.a().u();
            Objects.requireNonNull(responseData);

            JSONObject data;
            try {
                data = new JSONObject(responseData);
                ErrorType errorType = ErrorParser.parse(data);
                if (errorType == null) {
                    if (callback != null) {
                        callback.onSuccess(responseData);
                    }
                } else {
                    if ((callback != null)) {
                        callback.onError(errorType);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(ErrorType.parser_error);
                }
            }
        } else {
            int code = response.v();
            // 401 and 503 are handled app-wide and the callback is never told.
            if (code == 401) {
                ApiRequests.unauthorized = true;
                ApiRequests.forceLogout();
            }
            else if(code == 503) {
                ApiRequests.showUnderMaintenance(response.a().u());
            }
            else {
                if (callback != null) {
                    callback.onError(ErrorType.network_call_failed);
                }
            }
        }
    }
}
