/*
 * Receives the FetchCustomFields task that ApprovalFragment starts for the "workorder" module.
 * Both hooks are empty, so neither the start nor the returned list updates the fragment.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.tasks.FetchCustomFields;

import java.util.List;

class WorkOrderCallback implements ResultCallback<List<FetchCustomFields>> {

    final ApprovalFragment fragment;

    WorkOrderCallback(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(List<FetchCustomFields> list) {

    }
}
