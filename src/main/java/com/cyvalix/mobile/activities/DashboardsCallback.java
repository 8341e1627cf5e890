/*
 * Shows progress while dashboards load, then shows either a no-dashboard message or a new adapter
 * over the loaded list with all groups expanded.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.DashboardExpandableAdapter;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Dashboard;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

class DashboardsCallback implements ResultCallback<List<Dashboard>> {


    final ShowAllDashboardsActivity activity;

    DashboardsCallback(ShowAllDashboardsActivity showAllDashboardsActivity) {
        this.activity = showAllDashboardsActivity;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(List<Dashboard> result) {
        activity.progressBar.setVisibility(View.GONE);
        // A null or empty result leaves the previous dashboards and adapter in place and only
        // shows the message.
        if (result == null || result.size() == 0) {
            activity.noDataView.setText(R.string.no_dashboard);
            activity.noDataView.setVisibility(View.VISIBLE);
        } else {
            activity.dashboards = result;
            // The module name is the key, and the string "false" is stored under it only when
            // dashboards arrive.
            AppDelegate.instance.storeValue(activity.moduleName, "false");
            activity.noDataView.setVisibility(View.GONE);
            // A new adapter is built on each non-empty result, and selectedViewName is passed to
            // it along with the list.
            activity.adapter = new DashboardExpandableAdapter(activity, activity.dashboards, activity.selectedViewName);
            activity.expandableList.setAdapter(activity.adapter);
            activity.expandAllGroups();
        }
    }
}
