/*
 * Relays the three stages of an asynchronous string response to AssetCommandSetActivity by posting
 * a runnable to that activity's handler at each stage, so the callback itself touches no view.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class CommandSetCallback implements ResponseCallback<String> {

    final AssetCommandSetActivity activity;

    CommandSetCallback(AssetCommandSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.handler.post(new NoOpRunnable(this));
    }

    @Override
    public void onSuccess(String result) {
        // The result string is handed to the runnable unchanged.
        activity.handler.post(new SetResultToastRunnable(this, result));
    }

    @Override
    public void onError(ErrorType error) {
        activity.handler.post(new EmptyRunnable(this));
    }
}
