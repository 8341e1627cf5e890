/*
 * Bridges a fetch of work-order activities to the history screen. When a fetch starts, it shows
 * the progress bar only if the network is up. When results arrive, it hides the bar and renders
 * the list, using an empty list in place of null.
 */
package com.cyvalix.mobile.activities.workorder.history.controller2;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOActivity;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class ActivitiesLoadCallback implements ResultCallback<List<WOActivity>> {
    final WorkOrderHistoryFragment fragment;

    ActivitiesLoadCallback(WorkOrderHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            fragment.historyView.showProgress();
        }
    }

    @Override
    public void onResult(List<WOActivity> activities) {
        fragment.historyView.hideProgress();
        if (activities == null) {
            activities = new ArrayList<>();
        }
        fragment.historyView.showActivities(activities);
    }
}
