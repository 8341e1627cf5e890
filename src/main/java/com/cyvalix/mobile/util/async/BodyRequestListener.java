package com.cyvalix.mobile.util.async;

import h.J;
import h.M;

/**
 * Same request shape as PostRequestListener, but callback must be non-null since onStart and
 * onError are called unchecked.
 */
final class BodyRequestListener implements ConnectivityListener {

    final ResponseCallback callback;
    final String url;
    final M body;

    BodyRequestListener(ResponseCallback callback, String url, M body) {
        this.callback = callback;
        this.url = url;
        this.body = body;
    }

    @Override
    public void onConnectivityChecked(Boolean isConnected) {
        if (isConnected) {
            callback.onStart();

            J.a_2 builder = ApiRequests.buildHeaders();
            builder.b(this.url);
            builder.b(this.body);
            J request = builder.a();

            ApiRequests.enqueue(this.url, request, this.callback);
        } else {
            callback.onError(ErrorType.no_internet);
        }
    }
}
