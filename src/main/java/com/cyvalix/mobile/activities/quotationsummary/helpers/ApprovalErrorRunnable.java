/*
 * Runs on the main thread when the approval request starts, and tells the view to show its
 * approval loading indicator.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class ApprovalErrorRunnable implements Runnable {
    final ApprovalCallback callback;

    ApprovalErrorRunnable(ApprovalCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.showApprovalLoading();
    }
}
