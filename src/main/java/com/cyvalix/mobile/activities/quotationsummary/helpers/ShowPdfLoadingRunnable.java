/*
 * Opens the "Downloading Quote as PDF..." progress dialog when the PDF URL request starts;
 * PdfErrorRunnable closes it on failure.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class ShowPdfLoadingRunnable implements Runnable {
    final PdfCallback callback;

    ShowPdfLoadingRunnable(PdfCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.showProgressDialog("Downloading Quote as PDF...");
    }
}
