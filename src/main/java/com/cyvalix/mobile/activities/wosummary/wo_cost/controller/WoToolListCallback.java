/*
 * Result callback for a work order's tool list. On start it shows the fragment's progress bar. On
 * result it hides the bar, marks the summary loaded, and either shows the empty state or rebuilds
 * inventoryById and the items adapter from the tools.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WOInventory;
import com.cyvalix.mobile.modelClasses.WOTool;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

class WoToolListCallback implements ResultCallback<List<WOTool>> {

    final WorkOrderCostFragment activity;

    WoToolListCallback(WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The spinner is shown only while online, but onResult always hides it.
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(List<WOTool> workOrderTools) {
        activity.progressBar.setVisibility(View.GONE);
        activity.summaryView.setDataLoaded(true);

        // A null or empty list hides the content and the menu but leaves inventoryById and the
        // adapter holding the previous rows.
        if (workOrderTools == null || (workOrderTools != null && workOrderTools.size() == 0)) {
            activity.setContentVisible(false);
            activity.updateMenuVisibility(false);
            return;
        }

        activity.setContentVisible(true);
        activity.updateMenuVisibility(true);

        // inventoryById and itemsAdapter are shared with WoItemListCallback, so whichever list
        // arrives last replaces the other. Each WOTool is stored as a WOInventory, and tools
        // sharing an id collapse to the last one.
        activity.inventoryById.clear();
        for (WOInventory item : workOrderTools) {
            activity.inventoryById.put(item.getId(), item);
        }
        activity.itemsAdapter.replaceInventories(activity.inventoryById.values());
        activity.itemsAdapter.notifyDataSetChanged();

    }
}
