/*
 * Endless-scroll listener for NotificationListFragment that starts loading more notifications when
 * a downward scroll brings the end of the list into view.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;

class TicketScrollListener extends RecyclerView.OnScrollListener {

    final NotificationListFragment fragment;

    TicketScrollListener(NotificationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls, where dy is positive, can start a load.
        if (dy > 0) {
            // These fragment fields get other meanings here: pageSize holds the visible child
            // count, lastItemIndex the total item count and visibleThreshold the first visible
            // position.
            fragment.pageSize = fragment.layoutManager.getChildCount();
            fragment.lastItemIndex = fragment.layoutManager.getItemCount();
            fragment.visibleThreshold = fragment.layoutManager.findFirstVisibleItemPosition();

            if (!fragment.isLoading) {
                // With 10 visible rows starting at position 40 in a 50-item list, 10 + 40 >= 50
                // and more items load, while a first position of -1 never triggers a load.
                // isLoading is set before the call, so scroll events during the load are ignored.
                if ((fragment.pageSize + fragment.visibleThreshold)
                                >= fragment.lastItemIndex
                        && fragment.visibleThreshold >= 0) {

                    if (!fragment.isLastPage) {
                        fragment.isLoading = true;
                        fragment.requestType = Constants.LoadMode.LOADMORE;
                        fragment.loadMoreProgress.setVisibility(View.VISIBLE);
                        fragment.loadNotifications();
                    }
                }
            }
        }
    }
}
