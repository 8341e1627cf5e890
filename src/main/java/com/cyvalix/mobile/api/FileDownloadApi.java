/*
 * Asks the server for a download URL: the file url is passed to getPdfDownload to build the path
 * and is also placed under "url" in a JSON body, which is posted with FileUrlCallback reading the
 * reply.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloadApi {
    static ApiUrls urls = ApiUrls.INSTANCE;
    static JsonParser helper = JsonParser.INSTANCE;

    public static void requestFileUrl( String url,ResponseCallback<String> callback){

        String postDownload = urls.getPdfDownload(url);
        String baseUrl = HttpApiClient.getBaseUrl() + postDownload;
        Log.e("baseUrl",baseUrl);
        // If building the body throws JSONException, it is only printed and no request is sent, so
        // callback gets no call at all.
        JSONObject parms = new JSONObject();
        try {
            parms.put("url",url);
            Log.e("parsm",parms.toString());
            ApiRequests.post(baseUrl,ApiRequests.jsonMediaType,parms.toString(),new FileUrlCallback(callback));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
