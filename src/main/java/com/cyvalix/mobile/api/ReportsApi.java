/*
 * Starts report requests. One loads the report folders for an org app URL, and the other loads the
 * reports for a numeric id. Each builds a path with ApiUrls, prefixes the HTTP client base URL and
 * sends a GET whose reply a dedicated callback parses.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.Reports;
import com.cyvalix.mobile.modelClasses.ReportsList;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class ReportsApi {

    static JsonParser helper = JsonParser.INSTANCE;

    private static ApiUrls urlBuilder = ApiUrls.INSTANCE;

    public static void loadReportsFolders(Context context, String orgAppUrl, ResponseCallback<List<Reports>> callback) {
        String reportFoldersPath = urlBuilder.getReportsFolderDetails(orgAppUrl);
        String url = HttpApiClient.getBaseUrl() + reportFoldersPath;
        // Parsing the folder list is left to ReportsFolderCallback.
        ApiRequests.get(url, new ReportsFolderCallback(callback));
    }

    /**
     * Unlike loadReportsFolders, this takes no Context, and only the id shapes the URL.
     */
    public static void loadReports(int id, ResponseCallback<List<ReportsList>> callback) {
        String reportsPath = urlBuilder.getReportsDetails(id);
        String url = HttpApiClient.getBaseUrl() + reportsPath;
        ApiRequests.get(url, new ReportsListCallback(callback));
    }

}
