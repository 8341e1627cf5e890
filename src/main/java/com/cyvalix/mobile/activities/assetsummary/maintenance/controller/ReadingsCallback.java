/*
 * Moves each stage of AssetCommandSetActivity's readings request onto its main-looper handler,
 * where its views may be changed. Start shows progress, success hands the list to
 * ReadingsResultRunnable, and error only hides the progress bar.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class ReadingsCallback implements ResponseCallback<List<AssetReading>> {
    final AssetCommandSetActivity activity;

    ReadingsCallback(AssetCommandSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.handler.post(new ShowProgressRunnable(this));
    }

    @Override
    public void onSuccess(List<AssetReading> result) {
        this.activity.handler.post(new ReadingsResultRunnable(this, result));
    }

    @Override
    public void onError(ErrorType errorType) {
        this.activity.handler.post(new HideProgressRunnable(this));
    }
}
