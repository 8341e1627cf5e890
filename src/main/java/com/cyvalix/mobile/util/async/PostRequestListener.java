/*
 * Posts the given body with the standard headers once connectivity is known, and queues it through
 * ApiRequests.enqueue. Unlike the other listeners it null-checks the callback, so with a null
 * callback the request is still sent and its result goes unreported.
 */
package com.cyvalix.mobile.util.async;

import okhttp3.Request;
import okhttp3.RequestBody;

final class PostRequestListener implements ConnectivityListener{

    final ResponseCallback callback;
    final String url;
    final RequestBody body;

    PostRequestListener(ResponseCallback callback, String url, RequestBody body) {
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

            Request.Builder builder = ApiRequests.buildHeaders();
            builder.url(this.url);
            builder.post(this.body);
            Request request = builder.build();

            ApiRequests.enqueue(this.url, request, this.callback);
        } else {
            // When offline with a null callback, nothing is reported.
            if (callback != null) {
                callback.onError(ErrorType.no_internet);
            }
        }
    }
}
