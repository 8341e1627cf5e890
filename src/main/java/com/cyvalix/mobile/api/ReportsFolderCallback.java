/*
 * Parses the report-folders response with the parser held by ReportsApi and delivers the list;
 * parse failures become parser_error and upstream errors keep their type.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class ReportsFolderCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    ReportsFolderCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * onStart is not forwarded, so the caller gets no start notice for this request.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String respone) {
        List reportFolders;
        try {
            reportFolders = ReportsApi.helper.parseReportsFolderList(respone);

            callback.onSuccess(reportFolders);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);

        }

    }


    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
