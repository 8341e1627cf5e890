package com.cyvalix.mobile.activities.workorder.actions;

class ApprovalErrorRunnable implements Runnable {

    final ApprovalInfoCallback callback;

    ApprovalErrorRunnable(ApprovalInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // On an approval error, the overview card loader and the approval card loader are hidden.
        callback.host.overviewCard.hideProgress();
        callback.host.approvalCard.hideLoading();
    }
}
