/*
 * Feeds a loaded list of assets into the inventory-tracking screen, showing its progress bar at
 * the start only while a network is available and hiding it once a result arrives.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

class AssetsCallback implements ResultCallback<List<Asset>> {

    final IndividualInventoryTrackingActivity activity;

    AssetsCallback(IndividualInventoryTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(List<Asset> list) {
        activity.progressBar.setVisibility(View.GONE);
        // A null or empty list hides the content area; otherwise the content is shown and the
        // adapter gets the list.
        if (list == null || list.size() == 0) {
            activity.setContentVisible(false);
        } else {
            activity.setContentVisible(true);
            activity.adapter.setAssets(list);
            // Redraws the list after the adapter receives the new assets.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
