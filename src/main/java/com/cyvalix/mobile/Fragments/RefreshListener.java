/*
 * Swipe-to-refresh handler for ReportsFragment that reloads the reports. It does not stop the
 * refresh indicator itself.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ReportsFragment fragment;

    RefreshListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadReports();
    }
}
