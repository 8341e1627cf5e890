/*
 * Callback for a labour save request. It shows the labour view's progress when online, then passes
 * the reply string, possibly null, to the activity's save handler.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

class LabourNameCallback implements ResultCallback<String> {
    final AddWorkOrderLabourActivity activity;

    LabourNameCallback(AddWorkOrderLabourActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.labourView.showProgress();
        }
    }

    @Override
    public void onResult(String result) {
        activity.handleSaveResponse(result);
    }
}
