/*
 * Receives the tools loaded for a work order and shows them. They are stored as Inventory entries
 * in the activity's inventoryListsById under that id. Null or empty results show the no-data
 * state.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Inventory;
import com.cyvalix.mobile.modelClasses.Tool;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class ToolLoadCallback implements ResultCallback<List<Tool>> {
    final AddWorkOrderInventoryActivity activity;
    /**
     * Cache key; a later load for the same id replaces the stored list.
     */
    final long workOrderId;

    ToolLoadCallback(AddWorkOrderInventoryActivity parent, long woId) {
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
    public void onResult(List<Tool> result) {
        activity.inventoryView.hideProgress();
        if (result == null || result.size() == 0) {
            activity.inventoryView.showNoData();
            return;
        }

        // Tools are copied into a List<Inventory> because the cache and the view work on that
        // type.
        List<Inventory> inventories = new ArrayList<>();
        inventories.addAll(result);
        activity.inventoryListsById.put(workOrderId, inventories);
        activity.inventoryView.showInventory(inventories);
    }
}
