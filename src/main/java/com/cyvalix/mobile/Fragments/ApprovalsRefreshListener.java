/*
 * On a swipe-to-refresh, hides the spinner at once, then resets the fragment's state before
 * loadApprovals runs, so the reload starts from the reset state.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ApprovalsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ApprovalFragment fragment;

    ApprovalsRefreshListener(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.refreshLayout.setRefreshing(false);
        this.fragment.resetState();
        this.fragment.loadApprovals();
    }
}
