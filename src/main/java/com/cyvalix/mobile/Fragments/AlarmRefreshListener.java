/*
 * Swipe-to-refresh handler for NewAlarmFragment that stops the refresh indicator, resets the
 * fragment's state and fetches alarms again for the current view name.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class AlarmRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NewAlarmFragment fragment;

    AlarmRefreshListener(NewAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The indicator is cleared at once, before the reset and fetch start.
        this.fragment.swipeRefresh.setRefreshing(false);
        this.fragment.resetState();
        this.fragment.fetchAlarms(this.fragment.selectedViewName);
    }
}
