/*
 * Sends a GET with the standard headers once connectivity is known, since the builder defaults to
 * GET when no method is set. When offline, onError gets no_internet and no request is sent.
 */
package com.cyvalix.mobile.util.async;

import okhttp3.Request;

final class GetRequestListener implements ConnectivityListener {

    final ResponseCallback callback;
    final String url;

    GetRequestListener(ResponseCallback callback, String url) {

        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onConnectivityChecked(Boolean isConnected) {
        if (isConnected) {
            callback.onStart();

            Request.Builder builder = ApiRequests.buildHeaders();
            builder.url(url);
            Request request = builder.build();

            ApiRequests.enqueue(url, request, callback);
        } else {
            callback.onError(ErrorType.no_internet);
        }
    }
}
