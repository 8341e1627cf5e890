/*
 * On a failed PDF request it only closes the progress dialog that the start runnable opened.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class PdfErrorRunnable implements Runnable {
    final PdfCallback callback;

    PdfErrorRunnable(PdfCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.hideProgressDialog();
    }
}
