/*
 * Response callback for loading work-order services that never touches views directly. On start it
 * posts ShowServicesLoadingRunnable to the fragment's uiHandler. On success it posts
 * ShowServicesRunnable with the list, and on error HideServicesLoadingRunnable, which leaves
 * current content as it is.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.modelClasses.WOServices;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class WoServicesCallback  implements ResponseCallback<List<WOServices>> {


    final WorkOrderCostFragment activity;

    WoServicesCallback(WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.uiHandler.post(new ShowServicesLoadingRunnable(this));
    }

    @Override
    public void onSuccess(List<WOServices> services) {
        activity.uiHandler.post(new ShowServicesRunnable(this, services));
    }

    @Override
    public void onError(ErrorType error) {
        activity.uiHandler.post(new HideServicesLoadingRunnable(this));
    }
}
