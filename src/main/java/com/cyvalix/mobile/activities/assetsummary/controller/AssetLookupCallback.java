/*
 * Handles a scanned-code lookup started by AssetSummaryActivity.scanAsset, storing the found
 * asset, its ids and its location on the activity before the tabs are built.
 */
package com.cyvalix.mobile.activities.assetsummary.controller;

import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;

/**
 * Result of looking up a scanned code. A result without a name counts as not found and says so.
 */
class AssetLookupCallback implements ResultCallback<Asset> {


    final AssetSummaryActivity activity;

    AssetLookupCallback(AssetSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }
    @Override
    public void onResult(Asset result) {
        if(result != null && result.getName() != null) {
            activity.asset = result;
            activity.assetId = result.getId();
            // The id string must be numeric, or Long.parseLong throws NumberFormatException.
            activity.parsedAssetId = Long.parseLong(result.getId());
            // Replaces the location taken from the scan extras with the asset's own.
            activity.geoLocation = activity.asset.getGeoLocation();
            if (!activity.dataLoaded) {
                activity.loadTabsWithData();
            }
        } else {
            Toast.makeText(activity, R.string.asset_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
