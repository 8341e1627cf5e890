/*
 * Receives the items loaded for a work order and shows them. They are cached as Inventory entries
 * in the activity, keyed by that work-order id. A null or empty result shows the no-data state
 * instead.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Inventory;
import com.cyvalix.mobile.modelClasses.Item;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class ItemLoadCallback implements ResultCallback<List<Item>> {
    final AddWorkOrderInventoryActivity activity;
    /**
     * Key under which the loaded list is stored in inventoryListsById.
     */
    final long workOrderId;

    ItemLoadCallback(AddWorkOrderInventoryActivity parent, long woId) {
        activity = parent;
        workOrderId = woId;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.inventoryView.showProgress();
        }
    }

    @Override
    public void onResult(List<Item> result) {
        activity.inventoryView.hideProgress();
        if (result == null || result.size() == 0) {
            activity.inventoryView.showNoData();
            return;
        }

        List<Inventory> inventories = new ArrayList<>();
        // The items are copied into a List<Inventory> because the cache and the view take that
        // type. Any earlier list for the same id is replaced, and an empty result leaves the cache
        // unchanged.
        inventories.addAll(result);
        activity.inventoryListsById.put(workOrderId, inventories);
        activity.inventoryView.showInventory(inventories);
    }
}
