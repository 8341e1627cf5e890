/*
 * Posted when the approval request fails or its JSON cannot be parsed; it hides the approval
 * indicator and then refreshes the view.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class ApprovalFailedRunnable implements Runnable {
    final ApprovalCallback callback;

    ApprovalFailedRunnable(ApprovalCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.hideApprovalLoading();
        callback.presenter.view.refreshView();
    }
}
