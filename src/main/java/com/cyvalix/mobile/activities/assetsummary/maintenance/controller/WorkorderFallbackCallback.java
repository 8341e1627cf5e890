/*
 * Follows the same three-stage flow for a MaintenancePmView, except that success goes to
 * WorkorderFallbackRunnable. When the list is empty, that runnable may also drop the closed card
 * from the fragment's card adapter. Start shows progress and error hides it, and each stage is
 * posted to the fragment's handler.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.activities.assetcards.MaintenancePmView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class WorkorderFallbackCallback implements ResponseCallback<List<Workorder>> {
    final AssetMaintenanceFragment fragment;
    final MaintenancePmView listener;

    WorkorderFallbackCallback(AssetMaintenanceFragment fragment, MaintenancePmView listener){
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        fragment.handler.post(new RetryRunnable(this));
    }

    @Override
    public void onSuccess(List<Workorder> workorders) {
        fragment.handler.post(new WorkorderFallbackRunnable(this, workorders));
    }

    @Override
    public void onError(ErrorType error) {
        fragment.handler.post(new HideProgressFallbackRunnable(this));
    }
}
