/*
 * Opens the asset summary screen for a tapped asset when the network is up, and shows the
 * no-network message otherwise.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;

import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Asset;

class AssetClickListener implements ItemClickListener<Asset> {
    final AssetFragment fragment;


    /**
     * Does nothing for a null asset. The assetId extra is the asset id with the prefix "0_", so id
     * 42 is sent as "0_42". The result comes back to the fragment under request code 1200.
     */
    @Override
    public void onItemClick(Asset asset, int position, int tag) {
        if (this.fragment.util.isNetworkAvailable()) {
            if (asset != null) {
                Intent intent = new Intent(this.fragment.getActivity(), AssetSummaryActivity.class);
                intent.putExtra("assetId", "0_" + asset.getId());
                intent.putExtra("isFromScanner", false);
                intent.putExtra("avatarUrl", asset.getAvatarURL());
                intent.putExtra("asset_obj", asset);
                this.fragment.startActivityForResult(intent, 1200);
            }
        } else {
            AssetFragment assetFragment = this.fragment;
            assetFragment.util.showNoNetworkMessage(assetFragment.getActivity());
        }
    }

    AssetClickListener(AssetFragment assetFragment) {
        this.fragment = assetFragment;
    }
}
