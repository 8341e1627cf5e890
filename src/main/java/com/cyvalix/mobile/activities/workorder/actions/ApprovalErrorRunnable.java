package com.cyvalix.mobile.activities.workorder.actions;

class ApprovalErrorRunnable implements Runnable {

    final ApprovalInfoCallback callback;

    ApprovalErrorRunnable(ApprovalInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // On an approval error, only the overview card loader is hidden.
        callback.host.overviewCard.hideProgress();
    }
}
