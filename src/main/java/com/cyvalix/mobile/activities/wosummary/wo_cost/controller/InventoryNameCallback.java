/*
 * When a request starts and the network is available, shows the inventory view's progress. The raw
 * reply string is then passed to the activity's add/update handler.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;

class InventoryNameCallback implements ResultCallback<String> {
    final AddWorkOrderInventoryActivity activity;

    InventoryNameCallback(AddWorkOrderInventoryActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.inventoryView.showProgress();
        }
    }

    @Override
    public void onResult(String result) {
        // The reply is forwarded unchecked, even when it is null.
        activity.handleAddUpdateResponse(result);
    }
}
