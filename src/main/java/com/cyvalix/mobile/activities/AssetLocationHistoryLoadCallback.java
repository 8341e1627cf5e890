/*
 * Receives the location activity list loaded for the asset location history screen. It hides the
 * progress bar, then shows either the no-data view or the list.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.GeoLocationActivity;

import java.util.List;

class AssetLocationHistoryLoadCallback implements ResultCallback<List<GeoLocationActivity>> {
    private final AssetLocationHistory history;

    AssetLocationHistoryLoadCallback(AssetLocationHistory history) {
        this.history = history;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(List<GeoLocationActivity> locationActivities) {
        history.progressBar.setVisibility(View.GONE);
        // A null list and an empty list are handled the same way: only the no-data view is shown,
        // and the adapter keeps whatever locations it held before.
        if (locationActivities == null || (locationActivities != null && locationActivities.size() == 0)) {
            history.noDataView.setVisibility(View.VISIBLE);
        } else {
            history.noDataView.setVisibility(View.GONE);
            history.adapter.setLocations(locationActivities);
        }
    }
}
