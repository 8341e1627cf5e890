/*
 * Fills the activity's store-room picker. A non-empty result rebuilds the name-to-id map and shows
 * the names; otherwise the no-data state is shown.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.StoreRoom;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class StoreRoomLoadCallback implements ResultCallback<List<StoreRoom>> {
    final AddWorkOrderInventoryActivity activity;

    StoreRoomLoadCallback(AddWorkOrderInventoryActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.inventoryView.showProgress();
        }
    }

    @Override
    public void onResult(List<StoreRoom> result) {
        activity.inventoryView.hideProgress();
        if (result == null || result.size() == 0) {
            activity.inventoryView.showNoData();
            return;
        }

        // The map is cleared only for a non-empty result. With duplicate names, the last id wins
        // while the name list keeps every entry: rooms A(1), B(2), A(3) give names [A, B, A] and
        // map A→3, B→2.
        activity.inventoryIdsByName.clear();
        ArrayList<String> names = new ArrayList<String>();
        for (StoreRoom inv : result) {
            names.add(inv.getName());
            activity.inventoryIdsByName.put(inv.getName(), inv.getId());
        }
        activity.inventoryView.showStores(names);
    }
}
