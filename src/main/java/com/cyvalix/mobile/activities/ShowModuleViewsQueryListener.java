/*
 * Filters the module-views adapter on each keystroke and on submit, then expands all groups again
 * so matching children stay visible.
 */
package com.cyvalix.mobile.activities;

import androidx.appcompat.widget.SearchView;

class ShowModuleViewsQueryListener implements SearchView.OnQueryTextListener {

    final ShowModuleViewsActivity activity;

    ShowModuleViewsQueryListener(ShowModuleViewsActivity activity) { this.activity = activity; }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.adapter.filter(query);
        activity.expandAllGroups();
        // Returning false lets the SearchView carry out its default action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        activity.adapter.filter(query);
        activity.expandAllGroups();
        return false;
    }
}
