/*
 * Fetches one work order resource by id with a GET built from ApiUrls and the HTTP client base
 * URL. WoResourceCallback parses the reply with the utils parser declared here and returns a
 * single WoResource.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

public class WoResourceApi {

    /**
     * Package-visible for WoResourceCallback.
     */
    static JsonParser utils = JsonParser.INSTANCE;

    private static ApiUrls urlBuilder = ApiUrls.INSTANCE;

    public static void loadWoResource(Context context, String woResourceId, ResponseCallback<WoResource> callback) {
        String woResourcePath = urlBuilder.getUrlForWoResource(woResourceId);
        String url = HttpApiClient.getBaseUrl() + woResourcePath;
        ApiRequests.get(url, new WoResourceCallback(callback));
    }

}
