/*
 * Shows the labour entries returned for the labour editor. Progress is shown at start when online
 * and hidden when the result arrives.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Labour;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

class LabourLoadCallback implements ResultCallback<List<Labour>> {
    final AddWorkOrderLabourActivity activity;

    LabourLoadCallback(AddWorkOrderLabourActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.labourView.showProgress();
        }
    }

    @Override
    public void onResult(List<Labour> result) {
        activity.labourView.hideProgress();
        // Null and empty results both show the no-data state and skip showLabours.
        if (result == null || result.size() == 0) {
            activity.labourView.showNoData();
            return;
        }

        activity.labourView.showLabours(result);
    }
}
