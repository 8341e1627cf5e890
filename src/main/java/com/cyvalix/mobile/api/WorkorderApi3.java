/*
 * Sends work order, approval and form requests: each method builds a path from ApiUrls, prefixes
 * HttpApiClient's base URL and issues a GET or JSON POST through ApiRequests. Where the reply must
 * be typed, the caller's callback is wrapped in a parser callback that converts the string before
 * delivery.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.Approver;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class WorkorderApi3 {

    static String TAG = "o";
    /**
     * Read by CreateWorkorderCallback and FormCallback2 through WorkorderApi3.parser.
     */
    static JsonParser parser = JsonParser.INSTANCE;

    public static void getWorkorder(String id, ResponseCallback<Workorder> callback) {


        String WOSummaryURL = ApiUrls.INSTANCE.getWoSummary(id);
        // CreateWorkorderCallback parses the summary reply into a Workorder.
        ApiRequests.get(HttpApiClient.getBaseUrl() + WOSummaryURL, new CreateWorkorderCallback(callback));
    }

    public static void getApprovalSummary(String id, Context context, ResponseCallback callback) {
        String tempURL = ApiUrls.INSTANCE.getApprovalSummary(id);
        ApiRequests.get(HttpApiClient.getBaseUrl() + tempURL, new ApprovalSummaryCallback(callback));
    }

    public static void submitApprovalTransition(String body, ResponseCallback<String> callback) {

        String url = ApiUrls.INSTANCE.getApprovalTransitionURL();

        // The caller's callback is passed unwrapped, so it receives the raw response string.
        ApiRequests.post(HttpApiClient.getBaseUrl() + url, ApiRequests.jsonMediaType, body, callback);
    }

    public static void getApprovalDetails(String body, ResponseCallback<List<Approver>> callback) {


        String tempURL = ApiUrls.INSTANCE.getApprovalDetailsURL();
        // ApproverListCallback parses the reply into Approver objects, delivering null when
        // parsing fails.
        ApiRequests.post(HttpApiClient.getBaseUrl() + tempURL, ApiRequests.jsonMediaType, body, new ApproverListCallback(callback));
    }

    public static void getForm(String id, String module, ResponseCallback<Form> callback) {

        // Only the module name "workorder", in any letter case, sends a request; for any other
        // module the method returns without calling the callback.
        if (module.equalsIgnoreCase("workorder")) {
            String tempURL = ApiUrls.INSTANCE.getUrlForWorkorderFormForId(id);
            ApiRequests.get(HttpApiClient.getBaseUrl() + tempURL, new FormCallback2(callback));
        }
    }
}
