/*
 * Builds picklist requests for a module: an optional filter is turned into extra query parameters
 * and appended to a fixed picklist path before the base URL is prefixed. One method delivers the
 * body through KeyValueCallback, another fills Users through UsersListCallback, and a third checks
 * server status against the minimum-version URL.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class PicklistApi {

    /**
     * The caller receives a Boolean produced by BooleanResponseCallback from the minimum-version
     * check response.
     */
    public static void checkServerStatus(Context context, ResponseCallback<Boolean> callback){
        ApiUrls urlsInstance = ApiUrls.INSTANCE;
        String url = urlsInstance.getURLForAppMinVersionCheck();
        String baseUrl = HttpApiClient.getBaseUrl();
        String appMinVersionCheck = baseUrl + url;
        BooleanResponseCallback booleanResponseCallback = new BooleanResponseCallback(callback);
        ApiRequests.get(appMinVersionCheck,booleanResponseCallback);
    }

    public static void getPicklistValues(Context context, String moduleName, Filter filter,
                                         ResponseCallback<String> callback){
        String baseUrl = "/newapp/api/picklist?moduleName=" + moduleName;;
        String modifiedUrl = baseUrl;
        String listParams = "";


        // A filter is converted only when it has a non-empty filter list; if constructListParams
        // throws, the error is printed and the request goes out without filter parameters.
        if(filter != null && filter.getFilters() != null && !filter.getFilters().isEmpty()){
            try {
                listParams = JsonParser.INSTANCE.constructListParams(filter,false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Parameters are joined with "&" because the path already carries the moduleName query;
        // moduleName "users" with params "a=1" gives "/newapp/api/picklist?moduleName=users&a=1".
        if(!AppUtils.INSTANCE.isEmptyString(listParams)){
            modifiedUrl = modifiedUrl + "&" + listParams;

        }
        modifiedUrl = HttpApiClient.getBaseUrl() + modifiedUrl;
        KeyValueCallback responseCallback = new KeyValueCallback(callback);
        ApiRequests.get(modifiedUrl,responseCallback);
    }

    public static void getPicklistUsers(Context context, String moduleName, Filter filter, ResponseCallback<List<Users>> callback) {
        String baseUrl = "/newapp/api/picklist?moduleName=" + moduleName;
        String modifiedUrl = baseUrl;
        String listParams = "";
        // A new list is made for each call and handed to UsersListCallback, which appends the
        // parsed users to it.
        List users = new ArrayList();

        if(filter != null && filter.getFilters() != null && !filter.getFilters().isEmpty()){
            try {
                listParams = JsonParser.INSTANCE.constructListParams(filter,false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if(!AppUtils.INSTANCE.isEmptyString(listParams)){
            modifiedUrl = modifiedUrl + "&" + listParams;

        }
        String url = HttpApiClient.getBaseUrl() + modifiedUrl;
        UsersListCallback usersListCallback = new UsersListCallback(callback,users);
        ApiRequests.get(url,usersListCallback);
    }
}
