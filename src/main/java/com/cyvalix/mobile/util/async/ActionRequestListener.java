/*
 * Sends a PATCH request once connectivity is known, choosing the body by the type string:
 * "notification" sends altBody, "notificationRead" sends a fixed JSON that sets notificationStatus
 * to "3" with the current time, and any other value sends body. The response goes through
 * ApiRequests.enqueue to the shared ResponseHandler.
 */
package com.cyvalix.mobile.util.async;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

final class ActionRequestListener implements ConnectivityListener {

    final ResponseCallback callback;
    final String type;
    final String url;
    final RequestBody body,altBody;

    /**
     * The parameters take altBody before body, the reverse of the field order, and
     * ApiRequests.upload passes its arguments in this order.
     */
    ActionRequestListener(ResponseCallback callback, String requestType, String url,
                          RequestBody altBody,RequestBody body) {
        this.callback = callback;
        this.type = requestType;
        this.url = url;
        this.body = body;
        this.altBody = altBody;
    }

    @Override
    public void onConnectivityChecked(Boolean isConnected) {
        if (isConnected) {
            callback.onStart();

            Request request;
            // type must be non-null, because equals is called on it.
            if(type.equals("notification")) {
                Request.Builder builder = ApiRequests.buildHeaders();
                builder.url(this.url);
                builder.patch(this.altBody);
                request = builder.build();
            }
            else if(type.equals("notificationRead")) {
                Request.Builder builder = ApiRequests.buildHeaders();
                builder.url(this.url);
                // readAt is milliseconds since the epoch, written as a JSON string rather than a
                // number.
                builder.patch(RequestBody.create(MediaType.parse("application/json")," {\n" +
                        "    \"data\": {\n" +
                        "      \"notificationStatus\": \"3\",\n" +
                        "      \"readAt\": \""+System.currentTimeMillis()+"\"\n" +
                        "    }\n" +
                        "}"));
                builder.build();
                request = builder.build();
            }
            else {
                Request.Builder builder = ApiRequests.buildHeaders();
                builder.url(this.url);
                builder.patch(body);
                request = builder.build();
            }

            ApiRequests.enqueue(this.url, request, this.callback);
        } else {
            // When offline, onError gets no_internet and onStart is never called.
            callback.onError(ErrorType.no_internet);
        }
    }
}
