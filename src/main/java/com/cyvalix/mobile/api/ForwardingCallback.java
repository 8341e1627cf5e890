/*
 * Passes every event to the wrapped callback unchanged, so the caller's success value is the raw
 * response string; it adds no parsing or error mapping.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

final class ForwardingCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    ForwardingCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {
        callback.onSuccess(respone);
    }

    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
