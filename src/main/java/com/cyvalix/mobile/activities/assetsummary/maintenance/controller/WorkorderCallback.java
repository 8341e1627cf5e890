/*
 * Feeds a MaintenancePmView from an asynchronous request for a work order list. Start posts a
 * runnable that shows progress, success posts one that binds the first work order, and error posts
 * one that hides progress. Each of these runnables runs through the fragment's handler and reaches
 * the view through this callback's listener field.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.activities.assetcards.MaintenancePmView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class WorkorderCallback implements ResponseCallback<List<Workorder>> {

    final AssetMaintenanceFragment fragment;
    final MaintenancePmView listener;

    WorkorderCallback(AssetMaintenanceFragment fragment, MaintenancePmView listener){
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        fragment.handler.post(new ReloadRunnable(this));
    }

    @Override
    public void onSuccess(List<Workorder> workorders) {
        fragment.handler.post(new WorkorderResultRunnable(this, workorders));
    }

    @Override
    public void onError(ErrorType error) {
        fragment.handler.post(new HideProgressRunnable2(this));
    }
}
