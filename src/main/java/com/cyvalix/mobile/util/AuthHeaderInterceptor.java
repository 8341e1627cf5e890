package com.cyvalix.mobile.util;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Adds session headers to every request that passes through the OkHttp chain.
 */
class AuthHeaderInterceptor implements Interceptor {

    final AppUtils resources;

    AuthHeaderInterceptor(AppUtils resources) {
        this.resources = resources;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();


        // Values are read from AppDelegate on each request, so a changed token or site applies to
        // the next call. addHeader appends rather than replaces. OkHttp rejects a null header
        // value, so X-Current-Org is added only once a domain is known (as in buildHeaders).
        requestBuilder.addHeader("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken());
        if (!resources.isEmptyString(AppDelegate.instance.getDomainName())) {
            requestBuilder.addHeader("X-Current-Org", AppDelegate.instance.getDomainName());
        }
        requestBuilder.addHeader("X-current-site", AppDelegate.instance.getCurrentSite());
        requestBuilder.addHeader("X-Org-Id", AppDelegate.instance.getOrganizationId());

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

}
