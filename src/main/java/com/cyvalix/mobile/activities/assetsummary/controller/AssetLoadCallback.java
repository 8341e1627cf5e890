/*
 * Handles the asset details load started by AssetSummaryActivity.fetchAsset. A non-null asset is
 * stored and its department resolved, and the tabs are built unless onCreate already built them. A
 * null result is ignored.
 */
package com.cyvalix.mobile.activities.assetsummary.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;

class AssetLoadCallback implements ResultCallback<Asset> {


    final AssetSummaryActivity activity;

    AssetLoadCallback(AssetSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }
    @Override
    public void onResult(Asset result) {
        if(result !=null) {
            activity.asset = result;
            activity.assetId = result.getId();
            activity.resolveDepartment();

            if(!activity.dataLoaded) {
                activity.loadTabsWithData();
            }
        }
    }
}
