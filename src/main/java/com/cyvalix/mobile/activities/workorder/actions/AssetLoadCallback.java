package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Asset;

/**
 * Result callback for loading the asset for the resource of the given workorder.
 */
class AssetLoadCallback implements ResultCallback<Asset> {

    final WorkOrderOverviewFragment host;

    AssetLoadCallback(WorkOrderOverviewFragment host) {
        this.host = host;
    }
    @Override
    public void onStart() {
        host.resourceCard.showLoading();
    }

    @Override
    public void onResult(Asset result) {
        // Stored before loadSpaceDetails so later resource display can use its location and
        // category. A null result is stored too.
        host.asset = result;
        host.loadSpaceDetails();
    }
}
