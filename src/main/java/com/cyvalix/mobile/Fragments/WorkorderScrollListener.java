/*
 * Starts loading the next page of a NewWorkorderFragment's work order list when a downward scroll
 * reaches the end of what is loaded.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants.LoadMode;

class WorkorderScrollListener extends RecyclerView.OnScrollListener {
    final NewWorkorderFragment owner;

    WorkorderScrollListener(NewWorkorderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls are checked.
        if (dy > 0) {
            owner.pageIndex = owner.layoutManager.getChildCount();
            owner.itemCount = owner.layoutManager.getItemCount();
            owner.lastCount = owner.layoutManager.findFirstVisibleItemPosition();

            if (!owner.reloadRequired) {
                // pageIndex holds the visible child count and lastCount the first visible
                // position. For example, 10 visible children from position 40 with 50 items gives
                // 50 >= 50 and starts a load. A lastCount of -1 means nothing is laid out yet.
                if ((owner.pageIndex + owner.lastCount) >= owner.itemCount && owner.lastCount >= 0) {
                    Log.e("...", (owner.pageNumber) + "Last Item Wow !");

                    if (!owner.pendingLoad) {
                        // reloadRequired is set before fetching, so later scroll events skip this
                        // block while it stays true.
                        owner.reloadRequired = true;
                        owner.fetchMode = LoadMode.LOADMORE;
                        owner.fetchWorkorderList();
                    }
                }
            }
        }
    }
}
