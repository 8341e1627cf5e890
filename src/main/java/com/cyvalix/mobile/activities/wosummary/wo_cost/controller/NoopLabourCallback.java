/*
 * Start and result callbacks both do nothing, and the kept activity reference is never read.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class NoopLabourCallback implements ResultCallback<String> {
    final AddWorkOrderLabourActivity activity;

    NoopLabourCallback(AddWorkOrderLabourActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
