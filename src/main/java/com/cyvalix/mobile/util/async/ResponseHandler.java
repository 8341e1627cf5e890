/*
 * Turns an OkHttp result into ResponseCallback calls. Because of enqueue, these methods run on an
 * OkHttp worker thread, so the callbacks are not on the main thread. A 2xx body must be JSON and
 * pass ErrorParser to reach onSuccess, while a 401 or 503 switches the app to the logout or
 * maintenance screen instead of calling back.
 */
package com.cyvalix.mobile.util.async;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseHandler implements Callback {

    final ResponseCallback callback;

    ResponseHandler(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * On an IOException a log line is written and the callback gets network_call_failed.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(ApiRequests.tag, e.toString());
        if (callback != null) {
            callback.onError(ErrorType.network_call_failed);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        if (response.isSuccessful()) {
            // The body is read once as a string, because an OkHttp body cannot be read a second
            // time.
            String responseData = response.body().string();
            Objects.requireNonNull(responseData);

            JSONObject data;
            try {
                data = new JSONObject(responseData);
                ErrorType errorType = ErrorParser.parse(data);
                if (errorType == null) {
                    if (callback != null) {
                        // onSuccess receives the raw text, not the parsed JSONObject.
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
            // For a 401 or 503 the callback is not called, and any other non-2xx code gives
            // network_call_failed.
            int code = response.code();
            if (code == 401) {
                ApiRequests.unauthorized = true;
                ApiRequests.forceLogout();
            }
            else if(code == 503) {
                ApiRequests.showUnderMaintenance(response.body().string());
            }
            else {
                if (callback != null) {
                    callback.onError(ErrorType.network_call_failed);
                }
            }
            response.close();
        }
    }
}
