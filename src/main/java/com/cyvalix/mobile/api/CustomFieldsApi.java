/*
 * Builds the custom-fields URL for a module by joining the current base URL with the ApiUrls path,
 * then sends a GET whose raw response is handed to CustomFieldsCallback for parsing and storage.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class CustomFieldsApi {

    /**
     * These singletons are package-visible so CustomFieldsCallback can parse and store through
     * this class.
     */
    static ApiUrls urls = ApiUrls.INSTANCE;
    static JsonParser helper = JsonParser.INSTANCE;
    static DbHelper database = DbHelper.INSTANCE;

    public static void getCustomFields(String moduleName,ResponseCallback<List<CustomDataFields>> callback){
        String url = urls.getCustomFields(moduleName);
        String baseUrl = HttpApiClient.getBaseUrl();
        String customFieldsUrl = baseUrl + url ;
        CustomFieldsCallback responseCallback = new CustomFieldsCallback(callback,moduleName);
        ApiRequests.get(customFieldsUrl,responseCallback);
    }
}
