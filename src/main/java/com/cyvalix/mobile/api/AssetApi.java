/*
 * Builds asset-related request paths from ApiUrls, prefixes them with HttpApiClient's base URL and
 * sends them through ApiRequests as GETs or JSON POSTs. Each call pairs the caller's
 * ResponseCallback with a wrapper class that turns the raw string reply into the typed result the
 * caller declared. Filters are first turned into list params by JsonParser and then placed in the
 * URL.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.WOActivity;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class AssetApi {
    /**
     * Package-visible so that the reading, count, work order and activity callbacks in this
     * package reach the same JsonParser instance through AssetApi.parser.
     */
    static JsonParser parser = JsonParser.INSTANCE;
    private static ApiUrls urls = ApiUrls.INSTANCE;
    private static AppUtils workflowHelper = AppUtils.INSTANCE;
    private static DbHelper dataHelper = DbHelper.INSTANCE;

    /**
     * Turns the filter into list params and requests one page of next scheduled PM work orders;
     * ScheduledPMWorkorderCallback parses the reply into a Workorder list.
     */
    public static void getNextScheduledPMWorkOrders(Context context, String assetId, int page, String fields, Filter filter, ResponseCallback<List<Workorder>> callback) {
        String params = null;
        try {
            params = JsonParser.INSTANCE.constructListParams(filter, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String assetWOScheduledPMUrl = urls.getNextScheduledPMWorkOrderURL(assetId, page, params);

        ApiRequests.get(HttpApiClient.getBaseUrl() + assetWOScheduledPMUrl, new ScheduledPMWorkorderCallback(callback));
    }

    /**
     * Posts the given JSON body as-is; PassThroughCallback2 hands the raw response string back
     * without parsing.
     */
    public static void setAssetCommand(Context context, String body, ResponseCallback<String> callback) {
        String url = urls.getAssetSetCmdURL();
        ApiRequests.post(HttpApiClient.getBaseUrl() + url, ApiRequests.jsonMediaType, body, new PassThroughCallback2(callback));
    }

    public static void getAssetActivities(Context context, String assetId, ResponseCallback<List<WOActivity>> callback) {
        String assetHistoryUrl = urls.getURLForAssetActivityList(assetId);
        ApiRequests.get(HttpApiClient.getBaseUrl() + assetHistoryUrl, new WOActivityListCallback(callback));
    }

    /**
     * offset, limit and fields go straight into the URL; AssetReadingListCallback reports
     * parser_error if the reply cannot be parsed.
     */
    public static void getAssetReadings(Context context, String assetId, int offset, int limit, String fields, ResponseCallback<List<AssetReading>> callback) {
        String url = urls.getAssetReadingFilteredURL(assetId, offset, limit, fields);
        ApiRequests.get(HttpApiClient.getBaseUrl() + url, new AssetReadingListCallback(callback));
    }

    /**
     * Asks AppUtils for a workflow body for the work order and posts it to the common alarm URL;
     * WorkflowResultCallback reads result.workflowResult from the reply as a Double, falling back
     * to 0.
     */
    public static void getOnTimeCompletionResult(Context context, String workorderId, ResponseCallback<Double> callback) {
        String callURL = HttpApiClient.getBaseUrl() + urls.getCommonAlarmURL();
        String body = workflowHelper.getWorkflowForOnTimeCompletion(workorderId);
        ApiRequests.post(callURL, ApiRequests.jsonMediaType, body, new WorkflowResultCallback(callback));
    }

    /**
     * Requests the reading count for one field; AssetReadingCountCallback parses the reply into a
     * long.
     */
    public static void getAssetReadingCount(Context context, String assetId, String field, ResponseCallback<Long> callback) {
        String url = urls.getAssetReadingCountURL(assetId, field);
        ApiRequests.get(HttpApiClient.getBaseUrl() + url, new AssetReadingCountCallback(callback));
    }

    /**
     * Same flow as getNextScheduledPMWorkOrders but against the closed PM URL, with
     * ClosedPMWorkorderCallback parsing the reply.
     */
    public static void getClosedPMWorkOrders(Context context, String assetId, int page, String fields, Filter filter, ResponseCallback<List<Workorder>> callback) {
        String params = null;
        try {
            params = JsonParser.INSTANCE.constructListParams(filter, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String assetWOSchedulePMUrl = urls.getClosedPMWO(assetId, page, params);
        ApiRequests.get(HttpApiClient.getBaseUrl() + assetWOSchedulePMUrl, new ClosedPMWorkorderCallback(callback));
    }

    /**
     * Building params, building the URL and the request all sit in one try, so any exception among
     * them reaches the caller as onError(missing_params).
     */
    public static void getAssetWorkOrderCount(Context context, Filter filter, String assetId, ResponseCallback<Long> callback) {
        try {
            String params = JsonParser.INSTANCE.constructListParams(filter, true);
            String url = urls.getAssetWOCountURL(assetId, params);
            ApiRequests.get(HttpApiClient.getBaseUrl() + url, new AssetWorkorderCountCallback(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(ErrorType.missing_params);
        }
    }


}
