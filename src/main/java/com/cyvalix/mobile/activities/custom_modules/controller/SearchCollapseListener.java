/*
 * Restores the full list when the search action collapses: it drops the name filter if a filter
 * exists, resets paging to page 0 and reloads through the fragment's current loader.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import android.view.MenuItem;

class SearchCollapseListener implements MenuItem.OnActionExpandListener {

    final ModuleListFragment fragment;
    SearchCollapseListener(ModuleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if(fragment.filter != null) {
            fragment.filter.removeFilter("name");
        }
        fragment.resetPaging();
        fragment.loadData();
        return true;
    }
}
