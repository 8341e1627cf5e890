/*
 * Requests the next page of readings when the user scrolls down to the end of the command grid. It
 * reads and writes the activity's paging fields directly. It relies on ReadingsResultRunnable to
 * clear isInitialLoad after the first page and to set isLoadingMore once a short page arrives.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;

class PaginationScrollListener extends RecyclerView.OnScrollListener {
    final AssetCommandSetActivity activity;

    PaginationScrollListener(AssetCommandSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count. Upward scrolls and events with a dy of 0 are ignored.
        if (dy > 0) {

            activity.firstVisibleItem = this.activity.layoutManager.findFirstVisibleItemPosition();
            activity.totalItemCount = this.activity.layoutManager.getItemCount();
            activity.visibleItemCount = this.activity.layoutManager.getChildCount();
            if (!this.activity.isInitialLoad) {
                // The end counts as reached when the first visible position plus the visible count
                // covers the total. For example, first 14 plus 6 visible is at least 20 items, so
                // page loading is considered.
                if ((this.activity.firstVisibleItem + this.activity.visibleItemCount) >= this.activity.totalItemCount && this.activity.visibleItemCount >= 0) {
                    Log.e(this.activity.TAG, this.activity.pageNumber + " current page number");
                    if (!this.activity.isLoadingMore) {
                        this.activity.adapter.enableLoadMore();
                        this.activity.loadMode = Constants.LoadMode.LOADMORE;
                        this.activity.loadReadings();
                    }
                    else {
                        this.activity.adapter.disableLoadMore();
                    }
                }
            } else {
                this.activity.adapter.disableLoadMore();
            }
        }
    }
}
