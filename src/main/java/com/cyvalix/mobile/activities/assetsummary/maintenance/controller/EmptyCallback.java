/*
 * A string result callback that ignores both its start and its result; it keeps the activity
 * reference but never reads it.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyCallback implements ResultCallback<String> {
    final AssetCommandSetActivity activity;

    EmptyCallback(AssetCommandSetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
