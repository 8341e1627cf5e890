package com.cyvalix.mobile.util.async;

import h.H;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private final H.a_2 client;

    public static ApiClient getInstance() {
        return ClientHolder.instance;
    }

    public H getClient() {
        return client.a();
    }

    private ApiClient() {

        client = new H.a_2();
        client.b(2, TimeUnit.MINUTES);
        client.c(2, TimeUnit.MINUTES);
        client.d(2, TimeUnit.MINUTES);
        h.b.a_2 interceptor = new h.b.a_2();
        interceptor.a(h.b.a_2.a_3.BASIC);
        client.a(interceptor);
    }

    /**
     * The JVM initialises this holder class once, on first access, so the client is built lazily
     * and at most once.
     */
    private static class ClientHolder {
        static final ApiClient instance = new ApiClient();
    }
}
