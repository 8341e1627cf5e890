/*
 * Handles the result of a single asset lookup for DialogAssetFragment. A missing asset, or one
 * without a name, gives a not-found toast. An asset from a site other than the owner's main site
 * gives a toast and a new call to checkLocationAndScan. A matching asset becomes the only entry in
 * the owner's list, with paging reset and load-more turned off.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.ResAssetsAdapter;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.ResAssets;

import java.util.Collections;

class AssetLookupCallback implements ResultCallback<Asset> {
    final DialogAssetFragment owner;

    AssetLookupCallback(DialogAssetFragment dialogAssetFragment) {
        owner = dialogAssetFragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Asset asset) {
        owner.progressBar.setVisibility(View.GONE);
        if (asset != null && asset.getName() != null) {
            // The site check uses the owner's mainSiteId, and the toast names mainSiteName.
            if (asset.getSiteId() != owner.mainSiteId) {
                Toast.makeText(owner.getContext(), owner.getResources().getString(R.string.asset_not_in_site) + " " + owner.mainSiteName, Toast.LENGTH_SHORT).show();
                owner.checkLocationAndScan();
            } else {
                // Paging is reset before the list is replaced by the single result.
                owner.resetPaging();
                ResAssets resAssets = new ResAssets();
                // The asset id arrives as text and is parsed into the long id that ResAssets
                // needs.
                resAssets.setAssetId(Long.parseLong(asset.getId()));
                resAssets.setName(asset.getName());
                resAssets.setCategoryId(asset.getCategoryId());
                resAssets.setSpaceId(asset.getSpaceId());
                resAssets.setSiteId(asset.getSiteId());
                resAssets.setResourceType("ASSET");
                resAssets.setLocation(owner.locationString);
                // The adapter is created on the first result and reused after that.
                if (owner.assetAdapter == null) {
                    owner.assetAdapter = new ResAssetsAdapter(Collections.singletonList(resAssets), owner.getActivity(), owner.itemListener, owner);
                    owner.recyclerView.setAdapter(owner.assetAdapter);
                } else {
                    owner.assetAdapter.setAssets(Collections.singletonList(resAssets));
                }
                // The one-item list is marked as refreshing, and load-more is turned off on the
                // adapter.
                owner.refreshing = true;
                owner.assetAdapter.disableLoadMore();
            }
        } else {
            Toast.makeText(owner.getContext(), owner.getResources().getString(R.string.asset_not_found), Toast.LENGTH_SHORT).show();
        }
    }
}
