/*
 * Hands a loaded report list to the reports screen; the start and error signals are ignored.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.modelClasses.ReportsList;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class ShowReportsLoadCallback implements  ResponseCallback<List<ReportsList>> {

    final ShowReportsListActivity activity;

    ShowReportsLoadCallback(ShowReportsListActivity activity) { this.activity = activity; }

    @Override
    public void onStart() { }

    @Override
    public void onSuccess(final List<ReportsList> reportList) {
        // The success callback may arrive off the main thread, so setReports is posted to the UI
        // thread.
        activity.runOnUiThread(() -> activity.setReports(reportList));
    }

    @Override
    public void onError(ErrorType errorType) { }
}
