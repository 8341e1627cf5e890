/*
 * Fetches a work-order form by id: the id is turned into a string for the ApiUrls path, the base
 * URL is prefixed, and FormCallback parses the response into a Form.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

public class WorkorderFormApi {
    static ApiUrls urls = ApiUrls.INSTANCE;
    /**
     * Package-visible so FormCallback parses with this instance.
     */
    static JsonParser helper = JsonParser.INSTANCE;

    public static void getWorkorderForm(long formId,ResponseCallback<Form> callback){
        String url = urls.getUrlForWorkorderFormForId(String.valueOf(formId));
        String baseUrl = HttpApiClient.getBaseUrl();
        String workorderFormUrl = baseUrl + url;
        FormCallback formCallback = new FormCallback(callback);
        ApiRequests.get(workorderFormUrl,formCallback);
    }
}
