/*
 * After a failed state update it just closes the progress dialog, and the shown record stays as it
 * was.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class StatusErrorRunnable implements Runnable {
    final StatusCallback callback;

    StatusErrorRunnable(StatusCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.hideProgressDialog();
    }
}
