/*
 * Receives the quote summary record and moves each outcome onto the main thread. Start shows the
 * loading state, success hands the record to ApproveSuccessRunnable, and an error only ends
 * loading through ApproveErrorRunnable.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;
import com.cyvalix.mobile.requests.ModuleRecord;

class ApproveCallback implements ResponseCallback < ModuleRecord > {
    final QuotationPresenterImpl presenter;

    ApproveCallback(QuotationPresenterImpl presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onStart() {
        presenter.handler.post(new RefreshQuoteRunnable(this));
    }

    @Override
    public void onSuccess(ModuleRecord data) {
        presenter.handler.post(new ApproveSuccessRunnable(this, data));
    }

    @Override
    public void onError(ErrorType errorType) {
        presenter.handler.post(new ApproveErrorRunnable(this));
    }
}
