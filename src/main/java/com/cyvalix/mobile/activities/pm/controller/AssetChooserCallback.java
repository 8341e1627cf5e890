/*
 * Handles the resource load: it shows the chooser's loading state when the task starts, then hides
 * it and passes the results and the stored PM title to the view.
 */
package com.cyvalix.mobile.activities.pm.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.PMResource;

import java.util.List;

class AssetChooserCallback implements ResultCallback<List<PMResource>> {
    final AssetChooserActivity activity;

    AssetChooserCallback(AssetChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.assetView.showLoading();
    }

    @Override
    public void onResult(List<PMResource> results) {
        activity.assetView.hideLoading();
        activity.assetView.showResources(results, activity.pmTitle);
    }
}
