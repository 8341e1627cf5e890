/*
 * Reports the list positions of a ListFragment to its listeners on each downward scroll, for
 * paging.
 */
package com.cyvalix.mobile.activities.lists;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

class ScrollListener extends RecyclerView.OnScrollListener {
    final ListFragment fragment;

    ScrollListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count, so upward or purely horizontal moves report nothing.
        if (dy > 0) {
            fragment.visibleCount = fragment.layoutManager.getChildCount();
            fragment.totalCount = fragment.layoutManager.getItemCount();
            // The values come from the layout manager, for instance 10 attached rows out of 40
            // with row 28 first, and the fragment fields keep them for later reads.
            fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
            for (ListContract.ListListener listListener : (Set<ListContract.ListListener>) fragment.getListeners()){
                listListener.onListScrolled(fragment.visibleCount,fragment.totalCount,fragment.firstVisibleItem);
            }
        }
    }
}
