/*
 * Holds one OkHttpClient.Builder with two-minute connect, read and write timeouts and a BASIC
 * logging interceptor. getClient builds a fresh OkHttpClient from it on each call, and
 * ApiRequests.enqueue calls getClient for every request.
 */
package com.cyvalix.mobile.util.async;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private final OkHttpClient.Builder client;

    public static ApiClient getInstance() {
        return ClientHolder.instance;
    }

    public OkHttpClient getClient() {
        return client.build();
    }

    private ApiClient() {

        client = new OkHttpClient.Builder();
        client.connectTimeout(2, TimeUnit.MINUTES);
        client.readTimeout(2, TimeUnit.MINUTES);
        client.writeTimeout(2, TimeUnit.MINUTES);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client.addInterceptor(interceptor);
    }

    private static class ClientHolder {
        /**
         * The JVM creates this instance once, the first time getInstance touches ClientHolder.
         */
        static final ApiClient instance = new ApiClient();
    }
}
