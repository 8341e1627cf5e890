/*
 * Turns a swipe-to-refresh gesture into a call to ViewReportFragment.refresh, always passing
 * false.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ReportRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ViewReportFragment owner;
    ReportRefreshListener(ViewReportFragment viewReportFragment){
        owner = viewReportFragment;
    }

    @Override
    public void onRefresh() {
        owner.refresh(false);
    }
}
