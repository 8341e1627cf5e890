/*
 * Stops the swipe spinner at once on a pull-to-refresh. Only when the dashboard's loadOnStart flag
 * is set does it also call updateNextButton; otherwise the gesture does nothing more.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ReportRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final DashboardFragment fragment;

    ReportRefreshListener2(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshLayout.setRefreshing(false);
        if (this.fragment.loadOnStart) {
            this.fragment.updateNextButton();
        }
    }
}
