/*
 * On swipe-to-refresh, hides the spinner at once rather than keeping it until the load ends, then
 * reloads the dashboard list.
 */
package com.cyvalix.mobile.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class DashboardRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ShowAllDashboardsActivity activity;

    DashboardRefreshListener(ShowAllDashboardsActivity showAllDashboardsActivity) {
        this.activity = showAllDashboardsActivity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
        activity.loadDashboards();
    }
}
