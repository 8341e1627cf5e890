/*
 * Receives the on-time completion percentage for AssetMaintenanceFragment and posts each stage to
 * the fragment's main-looper handler. Start posts OptionalReloadRunnable, success posts
 * ValueSuccessRunnable with the value, and error posts HideLoaderRunnable.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class PercentageCallback implements ResponseCallback<Double> {
    final AssetMaintenanceFragment fragment;

    PercentageCallback(AssetMaintenanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        this.fragment.handler.post(new OptionalReloadRunnable(this));

    }

    @Override
    public void onSuccess(Double result) {
        this.fragment.handler.post(new ValueSuccessRunnable(this, result));
    }

    @Override
    public void onError(ErrorType errorType) {
        this.fragment.handler.post(new HideLoaderRunnable(this));
    }
}
