/*
 * Posts a JSON body to the custom-module-data add endpoint and gives the caller the raw response
 * string through ForwardingCallback.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

public class CustomModuleDataApi {
    private static JsonParser helper = JsonParser.INSTANCE;
    private  static ApiUrls urls = ApiUrls.INSTANCE;

    public static void postCustomModuleData(Context context, String params, ResponseCallback<String> callback){
        String addDataPath = urls.getCustomModuleDataAddUrl();
        String url = HttpApiClient.getBaseUrl() + addDataPath;
        callback = new ForwardingCallback(callback);
        // params goes out as-is with the JSON media type, so it must already be a serialized JSON
        // string.
        ApiRequests.post(url,ApiRequests.jsonMediaType,params,callback);
    }
}
