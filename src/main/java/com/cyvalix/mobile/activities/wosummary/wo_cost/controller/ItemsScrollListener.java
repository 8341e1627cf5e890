/*
 * Scroll listener that, on each scroll state change, expands the fragment's summary view when the
 * first visible row is position 0 and collapses it otherwise.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import androidx.recyclerview.widget.RecyclerView;

class ItemsScrollListener extends RecyclerView.OnScrollListener {

    final WorkOrderCostFragment activity;

    ItemsScrollListener(WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Comparing view ids means only the fragment's own recycler view drives the summary.
        if (recyclerView.getId() == activity.recyclerView.getId()) {
            if (activity.layoutManager.findFirstVisibleItemPosition() == 0) {
                activity.summaryView.expand();
            } else {
                activity.summaryView.collapse();
            }
        }
    }

}
