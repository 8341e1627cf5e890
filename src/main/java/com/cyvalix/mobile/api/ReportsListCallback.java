/*
 * Parses the reports-list body through ReportsApi's parser into a list for the caller; a
 * JSONException arrives as parser_error, and other errors are passed on as received.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class ReportsListCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    ReportsListCallback(ResponseCallback callback) {
        this.callback = callback;
    }



    @Override
    public void onSuccess(String respone) {
        List reports;
        try {
            reports = ReportsApi.helper.parseReportsList(respone);

            callback.onSuccess(reports);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);

        }

    }


    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }

    /**
     * Left empty, so the caller's onStart never fires for this request.
     */
    @Override
    public void onStart() {

    }
}
