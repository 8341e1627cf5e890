/*
 * On pull to refresh, stops the refresh spinner at once and refetches events with the stored
 * selectedFilter and auth token, so the period currently chosen is reloaded.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SwipeRefreshRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final EventsFragment fragment;
    SwipeRefreshRefreshListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.new EventsFetchTask().execute(fragment.selectedFilter, fragment.authToken);
    }
}
