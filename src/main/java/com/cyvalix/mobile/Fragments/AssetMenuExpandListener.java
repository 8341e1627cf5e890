/*
 * Restores the unfiltered asset list when the search action view collapses; both handlers return
 * true so expanding and collapsing go ahead.
 */
package com.cyvalix.mobile.Fragments;

import android.view.MenuItem;

class AssetMenuExpandListener implements MenuItem.OnActionExpandListener {
    final AssetFragment fragment;
    AssetMenuExpandListener(final AssetFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onMenuItemActionCollapse(final MenuItem menuItem) {
        // The query is cleared and paging reset before loadAssetList, so the reload starts over
        // without the search filter.
        this.fragment.searchQuery = null;
        this.fragment.resetPaging();
        this.fragment.loadAssetList();
        return true;
    }
    @Override
    public boolean onMenuItemActionExpand(final MenuItem menuItem) {
        return true;
    }
}
