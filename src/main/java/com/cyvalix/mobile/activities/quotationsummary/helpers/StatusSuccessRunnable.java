/*
 * Shows the record returned after a state change, sets the presenter's approval flag from it, and
 * closes the progress dialog last.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.requests.ModuleRecord;

class StatusSuccessRunnable implements Runnable {
    final StatusCallback callback;
    final ModuleRecord record;

    StatusSuccessRunnable(StatusCallback callback, ModuleRecord record) {
        this.callback = callback;
        this.record = record;
    }
    @Override
    public void run() {
        callback.presenter.view.showSummaryItem(record);
        // A positive approval status id means approval is pending, so the state buttons are not
        // reloaded; otherwise loadStates fetches the next transitions.
        if (record.getApprovalStatusId() > 0) {
            callback.presenter.approvalPending = true;
        } else {
            callback.presenter.approvalPending = false;
            callback.presenter.loadStates();
        }
        callback.presenter.view.hideProgressDialog();
    }
}
