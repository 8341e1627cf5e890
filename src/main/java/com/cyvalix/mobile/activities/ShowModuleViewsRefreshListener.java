/*
 * Handles pull-to-refresh: the swipe spinner is hidden at once, and the screen's
 * fetchViewsIfNeeded then decides whether to load again.
 */
package com.cyvalix.mobile.activities;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ShowModuleViewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ShowModuleViewsActivity activity;

    ShowModuleViewsRefreshListener(ShowModuleViewsActivity activity) { this.activity = activity; }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
        activity.fetchViewsIfNeeded();
    }
}
