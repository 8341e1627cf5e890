/*
 * Handles a swipe-to-refresh on the asset list by restarting paging and loading the list again.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class AssetRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AssetFragment fragment;

    @Override
    public void onRefresh() {
        // The swipe indicator is hidden at once, so any progress display during the load comes
        // from loadAssetList rather than from this indicator.
        this.fragment.swipeRefresh.setRefreshing(false);
        // Paging is reset before the load so that the load starts from the first page.
        this.fragment.resetPaging();
        this.fragment.loadAssetList();
    }

    AssetRefreshListener(AssetFragment assetFragment) {
        this.fragment = assetFragment;
    }
}
