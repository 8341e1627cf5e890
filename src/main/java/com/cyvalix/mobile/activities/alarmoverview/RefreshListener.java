/*
 * On a swipe-to-refresh, stops the spinner at once and then calls onRefresh on every listener, so
 * the spinner is not tied to when their reload finishes.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AlarmOverviewView overview;

    RefreshListener(AlarmOverviewView overview) {
        this.overview = overview;
    }

    @Override
    public void onRefresh() {
        overview.refreshLayout.setRefreshing(false);
        for (AlarmOverview.AlarmOverviewListener listener : overview.getListeners()) {
            listener.onRefresh();
        }
    }
}
