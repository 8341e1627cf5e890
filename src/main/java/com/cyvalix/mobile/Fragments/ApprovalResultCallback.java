/*
 * Relays a task's start, success and error to a QuotationFragment by posting runnables to its main
 * handler, so the fragment's views are changed on that handler's thread. Success carries the
 * record list into WorkOrderListRunnable, and error only hides the progress bar.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.requests.ModuleRecord;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class ApprovalResultCallback implements ResponseCallback<List<ModuleRecord>> {

    final QuotationFragment owner;

    ApprovalResultCallback(QuotationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

        owner.mainHandler.post(new EmptyStateRunnable2(this));
    }

    @Override
    public void onSuccess(List<ModuleRecord> models) {

        owner.mainHandler.post(new WorkOrderListRunnable(this, models));
    }

    @Override
    public void onError(ErrorType errorType) {

        owner.mainHandler.post(new HideProgressRunnable(this));
    }
}
