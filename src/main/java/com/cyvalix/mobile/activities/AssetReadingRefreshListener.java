/*
 * On a swipe-to-refresh gesture, hides the refresh spinner at once and reloads the readings from a
 * reset state, with resetState called before loadReadings.
 */
package com.cyvalix.mobile.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class AssetReadingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final AssetReadingActivity activity;

    AssetReadingRefreshListener(AssetReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
        activity.resetState();
        activity.loadReadings();
    }
}
