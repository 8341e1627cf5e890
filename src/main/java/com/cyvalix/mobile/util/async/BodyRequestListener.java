/*
 * Posts a prebuilt body to the URL once connectivity is known. It calls onStart before the request
 * is queued, or onError with no_internet when offline, and the response goes to ResponseHandler
 * through ApiRequests.enqueue.
 */
package com.cyvalix.mobile.util.async;

import okhttp3.Request;
import okhttp3.RequestBody;

final class BodyRequestListener implements ConnectivityListener {

    final ResponseCallback callback;
    final String url;
    final RequestBody body;

    BodyRequestListener(ResponseCallback callback, String url, RequestBody body) {
        this.callback = callback;
        this.url = url;
        this.body = body;
    }

    @Override
    public void onConnectivityChecked(Boolean isConnected) {
        if (isConnected) {
            // The callback is used here without a null check, so it must not be null.
            callback.onStart();

            Request.Builder builder = ApiRequests.buildHeaders();
            builder.url(this.url);
            builder.post(this.body);
            Request request = builder.build();

            ApiRequests.enqueue(this.url, request, this.callback);
        } else {
            callback.onError(ErrorType.no_internet);
        }
    }
}
