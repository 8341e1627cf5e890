/*
 * Watches the planned maintenance RecyclerView. On downward scrolls, it stores the layout
 * manager's first visible position, item count and child count in its owner, then reports them to
 * each of the owner's listeners.
 */
package com.cyvalix.mobile.activities.pm.view;

import androidx.recyclerview.widget.RecyclerView;

class PmScrollListener extends RecyclerView.OnScrollListener {
    final PlannedMaintenanceListView owner;

    PmScrollListener(PlannedMaintenanceListView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Report the list position only while scrolling down
        if (dy > 0) {
            owner.firstVisibleItem = owner.layoutManager.findFirstVisibleItemPosition();
            owner.totalItemCount = owner.layoutManager.getItemCount();
            // getChildCount counts only the item views currently laid out. For example, 20 items
            // with 6 on screen give a totalItemCount of 20 and a visibleCount of 6.
            owner.visibleCount = owner.layoutManager.getChildCount();

            for (PlannedMaintenanceView.PlannedMaintenanceListener listener : owner.getListeners()) {
                listener.onScrolled(owner.firstVisibleItem, owner.totalItemCount, owner.visibleCount);
            }
        }
    }
}
