/*
 * Drives a work order count view through one asynchronous request of a Long. Start shows loading,
 * success shows the count and error hides loading. Each step is posted to the fragment's handler
 * as a runnable that holds this callback and reaches the view through its listener field.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.activities.assetcards.WoCountView;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class LongCallback implements ResponseCallback<Long>{
    final AssetMaintenanceFragment fragment;
    final WoCountView listener;

    LongCallback(AssetMaintenanceFragment fragment, WoCountView listener){
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        fragment.handler.post(new ReloadDetailRunnable(this));
    }

    @Override
    public void onSuccess(Long workorder) {
        fragment.handler.post(new ShowResultRunnable(this, workorder));
    }

    @Override
    public void onError(ErrorType error) {
        fragment.handler.post(new HideDetailRunnable(this));
    }
}
