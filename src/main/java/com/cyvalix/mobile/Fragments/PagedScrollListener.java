package com.cyvalix.mobile.Fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;

class PagedScrollListener extends RecyclerView.OnScrollListener {
    final SpaceListFragment fragment;

    PagedScrollListener(final SpaceListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
        // Only downward scrolls are checked for the end of the list.
        if (n2 > 0) {
            this.fragment.lastBuildingType = this.fragment.layoutManager.k();
            this.fragment.lastSiteType = this.fragment.layoutManager.p();
            this.fragment.lastFloorType = this.fragment.layoutManager.b();
            // While a page is loading, scrolling removes the loading footer instead of requesting
            // another page.
            if (!this.fragment.loading) {
                // Reached the end of the list: load the next page unless everything is loaded
                if (this.fragment.lastBuildingType + this.fragment.lastFloorType >= this.fragment.lastSiteType && this.fragment.lastFloorType >= 0) {
                    if (!this.fragment.endReached) {
                        // The footer is added before the request so a spinner shows while the next
                        // page loads.
                        this.fragment.spaceAdapter.addLoadingFooter();
                        this.fragment.loadMode = Constants.LoadMode.LOADMORE;
                        this.fragment.loadSpaceList(this.fragment.filter, this.fragment.isFromWo, this.fragment.resourceId);
                    }
                    else {
                        // Once the end is reached, the footer is removed so no spinner stays at
                        // the bottom.
                        this.fragment.spaceAdapter.removeLoadingFooter();
                    }
                }
            }
            else {
                this.fragment.spaceAdapter.removeLoadingFooter();
            }
        }
    }
}
