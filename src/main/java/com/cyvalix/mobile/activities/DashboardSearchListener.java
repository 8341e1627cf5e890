/*
 * Filters the dashboard list both as the search text changes and when it is submitted, then
 * expands every group so the matches stay visible.
 */
package com.cyvalix.mobile.activities;

import androidx.appcompat.widget.SearchView;

class DashboardSearchListener implements SearchView.OnQueryTextListener {

    final ShowAllDashboardsActivity activity;

    DashboardSearchListener(ShowAllDashboardsActivity showAllDashboardsActivity) {
        this.activity = showAllDashboardsActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        activity.adapter.filter(newText);
        activity.expandAllGroups();
        // Returning false leaves SearchView to do its default handling of the query.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.adapter.filter(newText);
        activity.expandAllGroups();
        return false;
    }
}
