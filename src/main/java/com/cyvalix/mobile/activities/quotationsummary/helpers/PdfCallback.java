/*
 * Tracks the request for the quote PDF's URL and posts each outcome to the main thread. Start
 * shows a "Downloading Quote as PDF..." dialog, success passes the URL on for download, and an
 * error closes the dialog.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class PdfCallback implements ResponseCallback < String > {
    final QuotationPresenterImpl presenter;

    PdfCallback(QuotationPresenterImpl presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onStart() {
        presenter.handler.post(new ShowPdfLoadingRunnable(this));
    }

    @Override
    public void onSuccess(String data) {
        presenter.handler.post(new PdfReadyRunnable(this, data));
    }

    @Override
    public void onError(ErrorType errorType) {
        presenter.handler.post(new PdfErrorRunnable(this));
    }
}
