/*
 * Handles pull-to-refresh for a ListFragment by asking every ListListener to reload.
 */
package com.cyvalix.mobile.activities.lists;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Set;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ListFragment fragment;

    RefreshListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, before the listeners run, so it never waits on the
        // reload.
        this.fragment.refreshLayout.setRefreshing(false);
        for (ListContract.ListListener listListener : (Set<ListContract.ListListener>) fragment.getListeners()){
            listListener.onRefresh();
        }
    }
}
