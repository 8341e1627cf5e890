/*
 * Handles three work order requests: loading one summary, loading the services for an org
 * appointment URL, and posting added or changed services as JSON. Each builds a path with ApiUrls,
 * prefixes the HTTP client base URL and sends it through ApiRequests with a callback from this
 * package. The package-visible workOrderDao, utils and logTag are shared with WorkorderCallback,
 * WoServicesCallback and AddUpdateWoServicesCallback, which parse, log and store through them.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.WOServices;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class WorkorderApi2 {

    /**
     * This is read once, when the class first loads, so AppDelegate.instance must already be set
     * by then.
     */
    static WorkOrderDao workOrderDao = AppDelegate.instance.getWorkOrderDao();

    static String logTag = "ja";

    static JsonParser utils = JsonParser.INSTANCE;

    private static ApiUrls urlBuilder = ApiUrls.INSTANCE;

    /**
     * workOrderId is passed to getWoSummary to build the relative path. WorkorderCallback merges
     * the result into the local work order table.
     */
    public static void loadWoSummary(

            String workOrderId,
            ResponseCallback<Workorder> callback

    ) {

        String woSummary = urlBuilder.getWoSummary(workOrderId);
        String url = HttpApiClient.getBaseUrl() + woSummary;
        ApiRequests.get(url, new WorkorderCallback(callback));

    }

    public static void loadWoServices(
            Context context,
            String orgApptUrl,
            ResponseCallback<List<WOServices>> callback
    ) {

        String woServicesPath = urlBuilder.getURLForWOService(orgApptUrl);
        String url = HttpApiClient.getBaseUrl() + woServicesPath;
        ApiRequests.get(url, new WoServicesCallback(callback));

    }

    public static void addOrUpdateWoServices(
            Context context,
            String jsonString,
            ResponseCallback<String> callback
    ) {

        String url = HttpApiClient.getBaseUrl() + urlBuilder.postAddUpdateWoService();
        // jsonString is sent unchanged as the POST body.
        ApiRequests.post(url, ApiRequests.jsonMediaType, jsonString, new AddUpdateWoServicesCallback(callback));

    }

}
