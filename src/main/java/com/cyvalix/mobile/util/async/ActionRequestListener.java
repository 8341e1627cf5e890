package com.cyvalix.mobile.util.async;

import h.F;
import h.J;
import h.M;

/**
 * type picks the body: "notification" sends altBody, "notificationRead" sends a fixed JSON built
 * here, and anything else sends body. callback must be non-null.
 */
final class ActionRequestListener implements ConnectivityListener {

    final ResponseCallback callback;
    final String type;
    final String url;
    final M body,altBody;

    /**
     * Note the argument order: altBody comes before body.
     */
    ActionRequestListener(ResponseCallback callback, String requestType, String url,
                          M altBody,M body) {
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

            J request;
            if(type.equals("notification")) {
                J.a_2 builder = ApiRequests.buildHeaders();
                builder.b(this.url);
                builder.a(this.altBody);
                request = builder.a();
            }
            else if(type.equals("notificationRead")) {
                J.a_2 builder = ApiRequests.buildHeaders();
                builder.b(this.url);
                // readAt is the current time in milliseconds, written as a JSON string. body and
                // altBody are ignored on this branch.
                builder.a(M.a(F.b("application/json")," {\n" +
                        "    \"data\": {\n" +
                        "      \"notificationStatus\": \"3\",\n" +
                        "      \"readAt\": \""+System.currentTimeMillis()+"\"\n" +
                        "    }\n" +
                        "}"));
                builder.a();
                request = builder.a();
            }
            else {
                J.a_2 builder = ApiRequests.buildHeaders();
                builder.b(this.url);
                builder.a(body);
                request = builder.a();
            }

            ApiRequests.enqueue(this.url, request, this.callback);
        } else {
            callback.onError(ErrorType.no_internet);
        }
    }
}
