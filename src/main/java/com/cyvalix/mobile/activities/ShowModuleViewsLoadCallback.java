/*
 * Switches the module-views screen between loading, empty and populated states around a fetch of
 * FView lists; the list content itself is not handled here.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

class ShowModuleViewsLoadCallback implements ResultCallback<List<FView>> {

    final ShowModuleViewsActivity activity;

    ShowModuleViewsLoadCallback(ShowModuleViewsActivity activity) { this.activity = activity; }

    @Override
    public void onStart() {
        // The spinner shows only when the network is available, so a load without a connection
        // runs with no indicator.
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(List<FView> fViewLists) {
        activity.progressBar.setVisibility(View.GONE);
        if (fViewLists == null || fViewLists.size() == 0) {
            activity.noDataView.setVisibility(View.VISIBLE);
        } else {
            // A non-empty result stores "false" under moduleName in AppDelegate.
            AppDelegate.instance.storeValue(activity.moduleName, "false");
            activity.noDataView.setVisibility(View.GONE);
        }
    }
}
