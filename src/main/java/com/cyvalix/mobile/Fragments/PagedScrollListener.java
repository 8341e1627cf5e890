/*
 * Drives paging for the space list. On each downward scroll it records the layout counts in the
 * fragment; when the last row is in view it either shows the adapter's load-more footer and calls
 * loadSpaces again with the fragment's filter, isFromWo and resourceId, or hides the footer once
 * endReached is set. The fragment's loading and endReached flags decide which branch runs.
 */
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
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        if (dy > 0) {
            // These counts are fragment fields, so each downward scroll overwrites them.
            this.fragment.visibleCount = this.fragment.layoutManager.getChildCount();
            this.fragment.totalCount = this.fragment.layoutManager.getItemCount();
            this.fragment.firstVisiblePosition = this.fragment.layoutManager.findFirstVisibleItemPosition();
            // While a page is loading, scrolling keeps the loading footer instead of requesting
            // another page.
            if (!this.fragment.loading) {
                // Reached the end of the list: load the next page unless everything is loaded
                if (this.fragment.visibleCount + this.fragment.firstVisiblePosition >= this.fragment.totalCount && this.fragment.firstVisiblePosition >= 0) {
                    // Example: 8 rows visible from position 42 of 50 gives 8 + 42 >= 50; the
                    // position check excludes -1, which findFirstVisibleItemPosition returns when
                    // nothing is laid out.
                    if (!this.fragment.endReached) {
                        this.fragment.spaceAdapter.enableLoadMore();
                        // The footer and loadMode are set before loadSpaces, so the call already
                        // sees load-more mode.
                        this.fragment.loadMode = Constants.LoadMode.LOADMORE;
                        this.fragment.loadSpaces(this.fragment.filter, this.fragment.isFromWo, this.fragment.resourceId);
                    }
                    else {
                        this.fragment.spaceAdapter.disableLoadMore();
                    }
                }
            }
            else if (this.fragment.endReached) {
                this.fragment.spaceAdapter.disableLoadMore();
            }
        }
    }
}
