/*
 * Builds work-order metadata requests: the filterable fields of a module, and a count of work
 * orders matching a filter and sort. The shared parser turns filter and sort into query fragments,
 * ApiUrls combines them into a count path, and WorkorderCountCallback reads the reply.
 */
package com.cyvalix.mobile.api;

import android.content.Context;
import android.util.Log;

import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.FilterableFields;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class WorkorderApi {
    /**
     * Package-visible so FilterableFieldsCallback parses with this same instance.
     */
    static JsonParser helper = JsonParser.INSTANCE;
    private static ApiUrls urls = ApiUrls.INSTANCE;

    public static void getFilterableFields(Context context, String moduleName,ResponseCallback<List<FilterableFields>> callback){
        String url = ApiUrls.INSTANCE.getFilterableFieldsApi(moduleName);
        String baseUrl = HttpApiClient.getBaseUrl();
        String fieldsUrl = baseUrl + url;
        FilterableFieldsCallback filterableFieldsCallback = new FilterableFieldsCallback (callback);
        ApiRequests.get(fieldsUrl,filterableFieldsCallback);
    }

    public static void getWorkorderCount(Context context, String moduleName, Filter searchFilter, String sort, ResponseCallback<Long> countCallback){
        String url = "";
        String sortParams = "";
        //create sort params
        try {
            // Sort parameters are built only for a non-empty sort; otherwise sortParams stays
            // empty.
            if(!AppUtils.INSTANCE.isEmptyString(sort)){
                sortParams = helper.constructListParams(sort);
            }


            // Both conversions share one try, so if the sort conversion throws, the filter is
            // skipped and both fragments stay empty strings.
            url = helper.constructListParams(searchFilter,true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        url = urls.getWorkorderCount(moduleName,sortParams,url);
        url = HttpApiClient.getBaseUrl() + url;
        Log.e("counturl",url);
        WorkorderCountCallback callback = new WorkorderCountCallback(countCallback);
        ApiRequests.get(url,callback);
    }


}
