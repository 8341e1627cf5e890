/*
 * Shows "Updating status..." when a state update starts; StatusSuccessRunnable and
 * StatusErrorRunnable both close the dialog.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class ShowStatusLoadingRunnable implements Runnable {
    final StatusCallback callback;

    ShowStatusLoadingRunnable(StatusCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.showProgressDialog("Updating status...");
    }
}
