/*
 * Posted from ApprovalInfoCallback.onStart; shows the approval card's loader only when that
 * callback was built with refreshRequired true.
 */
package com.cyvalix.mobile.activities.workorder.actions;

class ApprovalRefreshRunnable implements Runnable {

    final ApprovalInfoCallback callback;

    ApprovalRefreshRunnable(ApprovalInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.refreshRequired)
            callback.host.approvalCard.showLoading();
    }
}
