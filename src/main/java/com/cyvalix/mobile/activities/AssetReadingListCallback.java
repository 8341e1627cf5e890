/*
 * Drives the reading screen's loading state. The progress bar appears only while the first load
 * runs, and an empty result switches the screen to its no-content state.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AssetReading;

import java.util.List;

class AssetReadingListCallback implements ResultCallback<List<AssetReading>> {

    final AssetReadingActivity activity;

    AssetReadingListCallback(AssetReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Once isFirstLoad is cleared, later loads such as refreshes leave the current list
        // visible.
        if (activity.isFirstLoad) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.readingsList.setVisibility(View.GONE);
            activity.noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(List<AssetReading> result) {
        activity.isFirstLoad = false;
        activity.progressBar.setVisibility(View.GONE);
        // For a null result or a non-empty list, this method only hides the progress bar.
        if (result != null && result.size() == 0) {
            activity.showContent(false);
        }

    }
}
