/*
 * Handles the custom-fields request for the presenter and posts each outcome to the main thread.
 * Start shows loading, success lets CustomFieldsRunnable pick its action from progressOnly, and an
 * error posts a runnable that does nothing.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class CustomDataCallback implements ResponseCallback < List < CustomDataFields > > {
    final QuotationPresenterImpl presenter;
    /**
     * Set by the caller of loadCustomData; it decides between reloading the quote and hiding the
     * buttons.
     */
    final boolean progressOnly;

    CustomDataCallback(QuotationPresenterImpl presenter, boolean progressOnly) {
        this.presenter = presenter;
        this.progressOnly = progressOnly;
    }
    @Override
    public void onStart() {
        presenter.handler.post(new UploadErrorRunnable(this));
    }

    @Override
    public void onSuccess(List<CustomDataFields> data) {
        presenter.handler.post(new CustomFieldsRunnable(this));
    }

    @Override
    public void onError(ErrorType errorType) {
        presenter.handler.post(new NoOpRunnable(this));
    }
}
