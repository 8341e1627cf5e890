/*
 * Handles the pull-to-refresh gesture. It hides the swipe spinner at once, because the REFRESH
 * request shows the activity's own progress bar, then resets paging and reloads page 1.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AssetCommandSetActivity activity;

    RefreshListener(AssetCommandSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.swipeRefresh.setRefreshing(false);
        this.activity.resetPaging();
        this.activity.loadReadings();
    }
}
