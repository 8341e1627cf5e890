/*
 * Loads the quotes of a work order and steers the quotation card through three runnables on
 * host.mainHandler. PendingApprovalRunnable runs on start, QuoteListRunnable with the list on
 * success, and QuoteClearRunnable on error. refresh decides only whether start shows progress.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.requests.ModuleRecord;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

/**
 * Load quote callback
 */
class QuoteListCallback implements ResponseCallback<List<ModuleRecord>> {

    final WorkOrderOverviewFragment host;
    final boolean refresh;

    QuoteListCallback(WorkOrderOverviewFragment host, boolean refresh) {
        this.host = host;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        host.mainHandler.post(new PendingApprovalRunnable(this));
    }

    @Override
    public void onSuccess(List<ModuleRecord> result) {
        host.mainHandler.post(new QuoteListRunnable(this, result));
    }

    @Override
    public void onError(ErrorType errorType) {
        host.mainHandler.post(new QuoteClearRunnable(this));
    }
}
