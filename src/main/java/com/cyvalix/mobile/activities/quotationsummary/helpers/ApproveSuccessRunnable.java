/*
 * Shows the loaded quote record on the main thread, sets the presenter's approval flag from it,
 * and then ends loading.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.requests.ModuleRecord;

class ApproveSuccessRunnable implements Runnable {
    final ApproveCallback callback;
    final ModuleRecord record;

    ApproveSuccessRunnable(ApproveCallback callback, ModuleRecord record) {
        this.callback = callback;
        this.record = record;
    }
    @Override
    public void run() {
        callback.presenter.view.showSummaryItem(record);
        // A positive approval status id marks approval as pending and skips the state buttons.
        // Zero or below clears the flag and requests the state transitions.
        if (record.getApprovalStatusId() > 0) {
            callback.presenter.approvalPending = true;
        } else {
            callback.presenter.approvalPending = false;
            callback.presenter.loadStates();
        }
        callback.presenter.view.onDataLoaded();
    }
}
