/*
 * Applies the progress and result of the approval summary request to ApprovalSummaryActivity. Each
 * of the three callbacks posts its work to the activity's mainHandler, so view calls and field
 * writes happen on the main thread. A successful result replaces the stored approval and redraws
 * the summary. An error only hides the progress.
 */
package com.cyvalix.mobile.activities.approvals_summary.controller;

import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.Pair2;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class ApprovalSummaryCallback implements ResponseCallback<Pair2> {


    final ApprovalSummaryActivity activity;

    ApprovalSummaryCallback(ApprovalSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Pair2 result) {
        activity.mainHandler.post(() -> {
            activity.approvalView.hideProgress();
            // A null result only hides the progress; the previous approval stays and populateView
            // is not called.
            if(result !=null) {
                activity.approvals = (Approvals) result.first;
                WOStates woStates = (WOStates) result.second;
                activity.populateView();
            }
        });
    }

    @Override
    public void onStart() {
        activity.mainHandler.post(() -> activity.approvalView.showProgress());
    }

    @Override
    public void onError(ErrorType error) {
        activity.mainHandler.post(() -> activity.approvalView.hideProgress());
    }
}
