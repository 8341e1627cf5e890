/*
 * Requests the next page of a DialogAssetFragment once a downward scroll reaches the last loaded
 * row. It writes the scroll counts into fields of the fragment and sets LOADMORE before calling
 * loadAssets.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final DialogAssetFragment fragment;

    LoadMoreScrollListener(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Upward scrolls and layout passes with dy of 0 are ignored.
        if (dy > 0) {
            // Time to load more?

            // Calculate boundaries
            fragment.pageSize = fragment.layoutManager.getChildCount();
            fragment.loadedCount = fragment.layoutManager.getItemCount();

            fragment.pageStart = fragment.layoutManager.findFirstVisibleItemPosition(); // 0 is top

            // A new page is requested only while hasMore is false; when it is true, the listener
            // just enables the load-more row.
            if (!fragment.hasMore) {
                // For example, with 10 children shown, the first visible at 40 and 50 items, 10 +
                // 40 >= 50 counts as reaching the end. The pageStart >= 0 check rejects the -1
                // reported when nothing is visible.
                if (fragment.pageSize + fragment.pageStart >= fragment.loadedCount && fragment.pageStart >= 0) {
                    Log.e("...", fragment.pageNumber + "Last Item Wow !");

                    // While the fragment is refreshing, no second load starts; only the load-more
                    // row is shown.
                    if (!fragment.refreshing) {
                        fragment.assetAdapter.enableLoadMore();

                        // Load more if we have reach the end to the recyclerView
                        fragment.refreshType = Constants.LoadMode.LOADMORE;

                        fragment.loadAssets(fragment.filter);
                    } else {

                        fragment.assetAdapter.enableLoadMore();
                    }
                }
            } else {

                fragment.assetAdapter.enableLoadMore();
            }
        }
    }
}
