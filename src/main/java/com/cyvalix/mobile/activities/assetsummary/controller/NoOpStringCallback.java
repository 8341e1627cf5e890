/*
 * Result callback for the error-log post that ignores both the start and the returned string, so a
 * posted report triggers no further work.
 */
package com.cyvalix.mobile.activities.assetsummary.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class NoOpStringCallback implements ResultCallback<String> {
    final AssetSummaryActivity activity;

    NoOpStringCallback(AssetSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String s) {
        // Do nothing
    }
}
