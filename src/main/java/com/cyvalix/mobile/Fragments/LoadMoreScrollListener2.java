/*
 * Drives paging for ApprovalFragment. On each downward scroll it records the visible, total and
 * first visible counts in the fragment. When the last item is on screen after the first load, it
 * sets LOADMORE mode and calls loadApprovals, unless a load is already running.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants.LoadMode;

class LoadMoreScrollListener2 extends RecyclerView.OnScrollListener {
     final ApprovalFragment fragment;

    LoadMoreScrollListener2(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls are checked, so scrolling up and layout passes that report dy 0
        // never start a page load.
        if (dy > 0) {
            this.fragment.visibleCount = this.fragment.layoutManager.getChildCount();
            this.fragment.totalCount = this.fragment.layoutManager.getItemCount();
            this.fragment.firstVisibleCount = this.fragment.layoutManager.findFirstVisibleItemPosition();
            if (!this.fragment.firstLoad) {
                int visible = this.fragment.visibleCount;
                int firstVisible = this.fragment.firstVisibleCount;
                // load the next page once the end of the list is reached
                if (visible + firstVisible >= this.fragment.totalCount && firstVisible >= 0) {
                    Log.e("...", this.fragment.count + "Last Item Wow !");
                    // The loading flag stops repeated scroll events from starting overlapping
                    // requests.
                    if (!this.fragment.loading) {
                        this.fragment.loadType = LoadMode.LOADMORE;
                        this.fragment.loadApprovals();
                    }
                }
            }
        }

    }
}
