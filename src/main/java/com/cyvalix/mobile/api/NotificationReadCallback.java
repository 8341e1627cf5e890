/*
 * Wraps the callback for the mark-as-read request; start and error events are forwarded, but a
 * successful response is dropped, so the caller's onSuccess is never invoked.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

final class NotificationReadCallback implements ResponseCallback<String> {

    final ResponseCallback callback;


    NotificationReadCallback(ResponseCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {

    }


    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
