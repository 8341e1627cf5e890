/*
 * Drives paging for QuotationFragment. Downward scrolls store the child count, item count and
 * first visible position in the fragment fields retryCount, lastVisibleIndex and requestCount.
 * Reaching the end after the first page sets LOADMORE and starts a load, unless one is already
 * running.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants.LoadMode;

class WorkOrderScrollListener extends RecyclerView.OnScrollListener {
    final QuotationFragment fragment;

    WorkOrderScrollListener(QuotationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            this.fragment.retryCount = this.fragment.layoutManager.getChildCount();
            this.fragment.lastVisibleIndex = this.fragment.layoutManager.getItemCount();
            this.fragment.requestCount = this.fragment.layoutManager.findFirstVisibleItemPosition();
            if (!this.fragment.isFirstPage) {
                int visible = this.fragment.retryCount;
                int firstVisible = this.fragment.requestCount;
                // load the next page once the end of the list is reached
                if (visible + firstVisible >= this.fragment.lastVisibleIndex && firstVisible >= 0) {
                    Log.e("...", this.fragment.pageNumber + "Last Item Wow !");
                    // isLoading blocks overlapping requests while scroll events keep arriving.
                    if (!this.fragment.isLoading) {
                        this.fragment.refreshMode = LoadMode.LOADMORE;
                        this.fragment.loadQuotations();
                    }
                }
            }
        }

    }
}
