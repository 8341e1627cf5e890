package com.cyvalix.mobile.util;

import android.util.Log;

import com.cyvalix.mobile.util.async.ApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP client for use inside background tasks. Relative paths get the base URL in front;
 * the headers are those of ApiRequests.buildHeaders. Returns the response body text, or null when
 * the request could not be made or the API is disabled. A 401 / 503 leads to the forced logout /
 * under maintenance screen, as for async requests; the unauthorized state is the one ApiRequests
 * keeps, so clearing it here (new login) lets async requests through again.
 */
public class HttpApiClient {

    private static final String TAG = HttpApiClient.class.getSimpleName();

    private static String baseUrl;
    private static boolean apiDisabled = false;

    public static String getBaseUrl() {
        return baseUrl != null ? baseUrl : AppDelegate.instance.getBaseUrl();
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setUnauthorized(boolean value) {
        ApiRequests.unauthorized = value;
    }

    public static void setApiDisabled(boolean value) {
        apiDisabled = value;
    }

    /**
     * params: {url} or {url, token}.
     */
    public static String get(String... params) {
        String token = params.length > 1 ? params[1] : null;
        return execute(params[0], token, null, true);
    }

    /**
     * params: {url, body}. Sent without the Authorization header (login).
     */
    public static String post(String... params) {
        return execute(params[0], null, params[1], false);
    }

    /**
     * params: {url, body} or {url, token, body}.
     */
    public static String postWithAuth(String... params) {
        String token = params.length > 2 ? params[1] : null;
        return execute(params[0], token, params[params.length - 1], true);
    }

    private static String execute(String url, String token, String body, boolean withAuth) {
        Request.Builder builder = ApiRequests.buildHeaders();
        if (!withAuth) {
            builder.removeHeader("Authorization");
        } else if (token != null) {
            builder.header("Authorization", "Bearer cyvalix " + token);
        }
        builder.url(fullUrl(url));
        if (body != null) {
            builder.post(RequestBody.create(ApiRequests.jsonMediaType, body));
        }
        try {
            return send(builder);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
            return null;
        }
    }

    static String fullUrl(String url) {
        return url.startsWith("http") ? url : getBaseUrl() + url;
    }

    /**
     * Sends the request and returns the body text; null when the API is disabled.
     */
    static String send(Request.Builder builder) throws IOException {
        if (apiDisabled) {
            return null;
        }
        try (Response response = ApiClient.getInstance().getClient().newCall(builder.build()).execute()) {
            int code = response.code();
            String text = response.body() != null ? response.body().string() : null;
            if (code == 401 && !ApiRequests.unauthorized) {
                ApiRequests.unauthorized = true;
                ApiRequests.forceLogout();
            } else if (code == 503) {
                ApiRequests.showUnderMaintenance(text);
            }
            return text;
        }
    }
}
