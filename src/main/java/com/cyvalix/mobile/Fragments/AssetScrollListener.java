/*
 * Loads the next page of assets when the list is scrolled down to its last item, first writing the
 * layout counts into the fragment's own fields and then testing them.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;

class AssetScrollListener extends RecyclerView.OnScrollListener {
    final AssetFragment fragment;
    AssetScrollListener(final AssetFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        // Upward scrolls and horizontal-only scrolls (dy <= 0) are ignored.
        if (dy > 0) {
            this.fragment.visibleCount = this.fragment.layoutManager.getChildCount();
            this.fragment.totalCount = this.fragment.layoutManager.getItemCount();
            this.fragment.firstVisibleCount = this.fragment.layoutManager.findFirstVisibleItemPosition();
            // Example: 10 rows shown from position 40 of 50 gives 10 + 40 >= 50, so a page is
            // requested; nothing happens while firstLoad is true or when
            // findFirstVisibleItemPosition returns -1 for an empty list.
            if (!this.fragment.firstLoad && this.fragment.visibleCount + this.fragment.firstVisibleCount >= this.fragment.totalCount && this.fragment.firstVisibleCount >= 0) {
                Log.e("...", this.fragment.page + "Last Item Wow !");
                if (!this.fragment.noNetwork) {
                    // loadType is set before the call so loadAssetList sees load-more mode; with
                    // noNetwork set, no load is attempted.
                    this.fragment.loadType = Constants.LoadMode.LOADMORE;
                    this.fragment.loadAssetList();
                }
            }
        }
    }
}
