package com.cyvalix.mobile.util.async;

import h.J;
import h.M;

/**
 * Unlike the other listeners, this one accepts a null callback. The request is still sent, and
 * ResponseHandler also checks for null.
 */
final class PostRequestListener implements ConnectivityListener{

    final ResponseCallback callback;
    final String url;
    final M body;

    PostRequestListener(ResponseCallback callback, String url, M body) {
        this.callback = callback;
        this.url = url;
        this.body = body;
    }

    @Override
    public void onConnectivityChecked(Boolean isConnected) {
        if (isConnected) {
            if (callback != null) {
                callback.onStart();
            }

            J.a_2 builder = ApiRequests.buildHeaders();
            builder.b(this.url);
            builder.b(this.body);
            J request = builder.a();

            ApiRequests.enqueue(this.url, request, this.callback);
        } else {
            if (callback != null) {
                callback.onError(ErrorType.no_internet);
            }
        }
    }
}
