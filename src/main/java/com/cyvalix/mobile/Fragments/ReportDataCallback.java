/*
 * Handles the dashboard map for DashboardFragment; its keys become the dashboard names. onStart
 * shows the small progress bar only while the load task runs and neither swipe layout is
 * refreshing. onResult clears every progress indicator. It then stores the map, preselects a
 * deep-linked dashboard and updates the list, or calls shiftDates(true) when the map is null or
 * empty.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.callbacks.ResultCallback;

import java.util.HashMap;

class ReportDataCallback implements ResultCallback<HashMap<String,String>> {
    final DashboardFragment fragment;

    /**
     * A second swipe layout besides the fragment's own refreshLayout; onStart checks both and
     * onResult stops both.
     */
    final SwipeRefreshLayout layout;

    ReportDataCallback(DashboardFragment fragment, SwipeRefreshLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onStart() {
        if (this.fragment.utils.isTaskRunning(this.fragment.loadTask)) {
            // Skips the progress bar while a pull-to-refresh spinner is showing, so two loading
            // indicators never appear together.
            if (!this.layout.isRefreshing() && !this.fragment.refreshLayout.isRefreshing()) {
                this.fragment.progressBar2.setVisibility(View.VISIBLE);
            }
            this.fragment.noDataView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResult(HashMap<String, String> reportData) {
        this.fragment.progressBar2.setVisibility(View.GONE);
        if (this.layout.isRefreshing()) {
            this.layout.setRefreshing(false);
        }

        if (this.fragment.refreshLayout.isRefreshing()) {
            this.fragment.refreshLayout.setRefreshing(false);
        }

        if (reportData != null && !reportData.isEmpty()) {
            // shiftDates is called with false when data arrived and with true for null or empty
            // data; the return below keeps the two cases apart.
            this.fragment.shiftDates(false);
            DashboardFragment dashboard = this.fragment;
            dashboard.dashboardLinks = reportData;
            // opened from a deep link: preselect the requested dashboard
            if (dashboard.fromDeepLink) {
                dashboard.dashboardNames.clear();
                this.fragment.dashboardNames.addAll(reportData.keySet());
                DashboardFragment target = this.fragment;
                // Finds the key whose value equals deepLinkViewName, then selects that key's index
                // in dashboardNames, which was just rebuilt from the same unchanged key set.
                target.dashboardSpinner.setSelection(target.dashboardNames.indexOf(target.findKeyByValue(reportData, target.deepLinkViewName)));
            }
            this.fragment.updateDashboardList(reportData.keySet());
            return;
        }
        this.fragment.shiftDates(true);
    }
}
