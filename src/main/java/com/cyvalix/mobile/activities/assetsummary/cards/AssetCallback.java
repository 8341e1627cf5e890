/*
 * Stores the loaded asset in the fragment's shared asset field and binds it to the details card
 * after clearing the card's loading state. It also writes the asset into the fragment's arguments
 * bundle.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;

class AssetCallback implements ResultCallback<Asset> {
    final AssetSummaryFragment fragment;

    AssetCallback(AssetSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.detailsCard != null) {
            fragment.detailsCard.showLoading();
        }
    }

    @Override
    public void onResult(Asset asset) {
        // Set before binding, even when null, because other callbacks read fragment.asset.
        fragment.asset = asset;
        if (fragment.detailsCard != null) {
            fragment.detailsCard.hideLoading();

            if (fragment.asset != null) {
                fragment.detailsCard.bind(fragment.asset);
            }
        }

        fragment.getArguments().putParcelable(AssetSummaryActivity.ASSET_OBJ_KEY, asset);

    }
}
