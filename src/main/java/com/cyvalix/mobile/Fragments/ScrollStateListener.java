/*
 * Enables pull-to-refresh on the reports screen only while the first item is fully visible, so a
 * drag in the middle of the list scrolls instead of refreshing. The check runs on each
 * scroll-state change and picks the layout manager according to fragment.gridMode.
 */
package com.cyvalix.mobile.Fragments;

import androidx.recyclerview.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final ReportsFragment fragment;

    ScrollStateListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int topRowVerticalPosition = fragment.gridMode ? fragment.linearLayoutManager.findFirstCompletelyVisibleItemPosition() : fragment.gridLayoutManager.findFirstCompletelyVisibleItemPosition();

        // When no item is fully visible, the position is -1, so refresh is also disabled.
        if (topRowVerticalPosition == 0) {
            fragment.swipeRefresh.setEnabled(true);
        } else {
            fragment.swipeRefresh.setEnabled(false);
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
