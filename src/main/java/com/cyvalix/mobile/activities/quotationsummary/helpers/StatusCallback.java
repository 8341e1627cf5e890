/*
 * Follows the state-update request sent by updateState and posts each outcome to the main thread.
 * Start opens an "Updating status..." dialog, success shows the returned record, and an error only
 * closes the dialog.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;
import com.cyvalix.mobile.requests.ModuleRecord;

class StatusCallback implements ResponseCallback<ModuleRecord> {
    final QuotationPresenterImpl presenter;

    StatusCallback(QuotationPresenterImpl presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onStart() {
        presenter.handler.post(new ShowStatusLoadingRunnable(this));
    }

    @Override
    public void onSuccess(ModuleRecord data) {
        presenter.handler.post(new StatusSuccessRunnable(this, data));
    }

    @Override
    public void onError(ErrorType errorType) {
        presenter.handler.post(new StatusErrorRunnable(this));
    }
}
