/*
 * Requests the service list with a GET to the base URL plus the ApiUrls service path.
 * ServiceListCallback parses the reply with the utils parser declared here and logs it under
 * logTag.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.Services;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class ServiceApi {

    /**
     * Package-visible so that ServiceListCallback logs under the same tag.
     */
    static String logTag = "ca";

    static JsonParser utils = JsonParser.INSTANCE;

    private static ApiUrls urlBuilder = ApiUrls.INSTANCE;

    public static void loadServices(Context context, ResponseCallback<List<Services>> callback) {
        String servicesPath = urlBuilder.getURLForService();
        String url = HttpApiClient.getBaseUrl() + servicesPath;
        ApiRequests.get(url, new ServiceListCallback(callback));
    }

}
