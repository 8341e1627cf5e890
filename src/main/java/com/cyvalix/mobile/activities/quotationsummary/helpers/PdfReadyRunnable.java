package com.cyvalix.mobile.activities.quotationsummary.helpers;

/**
 * Passes the returned PDF URL to the view through downloadPdfFile.
 */
class PdfReadyRunnable implements Runnable {
    final PdfCallback callback;
    final String url;

    PdfReadyRunnable(PdfCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }
    @Override
    public void run() {
        callback.presenter.view.downloadPdfFile(url);
    }
}
