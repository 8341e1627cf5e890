/*
 * Callback that ignores both start and result; the fragment passes it to its error-log upload, so
 * that reply is discarded.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyTaskResponseHandler implements ResultCallback<String> {
    final WorkOrderCostFragment2 fragment;

    EmptyTaskResponseHandler(WorkOrderCostFragment2 parent) {
        fragment = parent;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String resultString) {

    }
}
