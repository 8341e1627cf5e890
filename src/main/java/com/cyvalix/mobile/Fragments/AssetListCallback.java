/*
 * Applies one page of assets to the list in DialogAssetFragment. In REFRESH mode, onStart hides
 * the list behind a spinner, and onResult either shows the empty-state text or builds a new
 * ResAssetsAdapter. In LOADMORE mode the page is appended to the existing adapter. After each
 * non-null result the fragment's page number advances, and its refreshing flag decides whether
 * more pages are requested.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.ResAssetsAdapter;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.ResAssets;

import java.util.List;

class AssetListCallback implements ResultCallback<List<ResAssets>> {
    final DialogAssetFragment fragment;

    AssetListCallback(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.refreshType == Constants.LoadMode.REFRESH) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.noResultsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(List<ResAssets> result) {
        // A null result leaves the spinner visible and the paging state unchanged.
        if (result != null) {
            Log.e("assetsSize", "" + result.size());
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.refreshType == Constants.LoadMode.REFRESH) {
                if (result.size() <= 0) {
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.noResultsText.setVisibility(View.VISIBLE);
                    fragment.noResultsText.setText(fragment.getContext().getResources().getString(R.string.no_assets_found));
                } else {
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.noResultsText.setVisibility(View.GONE);
                    fragment.assetAdapter = new ResAssetsAdapter(result, fragment.getActivity(), fragment.itemListener, fragment);
                    fragment.recyclerView.setAdapter(fragment.assetAdapter);
                    fragment.assetAdapter.setClickListener(fragment.itemListener);
                }
            } else if (fragment.refreshType == Constants.LoadMode.LOADMORE) {
                // Appends to the adapter that an earlier REFRESH built, so a REFRESH must run
                // first.
                if (result.size() > 0) {
                    fragment.assetAdapter.addAll(result);
                }
            }

            fragment.hasMore = false;
            // Advances even when the page is empty.
            fragment.pageNumber++;

            // A short page, such as 25 items, ends paging: refreshing becomes true and load-more
            // is disabled. An empty page changes neither setting.
            if (result.size() < 40 && result.size() > 0) {
                fragment.refreshing = true;
                fragment.assetAdapter.disableLoadMore();
            }

            // A full page of exactly 40 clears refreshing, so the next scroll can request another
            // page.
            if (result.size() == 40) {
                fragment.refreshing = false;
            }
        }
    }
}
