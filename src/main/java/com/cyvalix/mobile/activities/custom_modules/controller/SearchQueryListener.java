/*
 * Applies text from the options-menu SearchView to the fragment's list. For lookup module type 1,
 * a submitted query becomes a name filter (creating the filter if needed) and the list reloads
 * from page 0. Every other type filters the already loaded items through the adapter on each
 * submit and text change.
 */
package com.cyvalix.mobile.activities.custom_modules.controller;

import androidx.appcompat.widget.SearchView;

import com.cyvalix.mobile.modelClasses.Filter;

import java.util.Collections;
import java.util.List;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final ModuleListFragment fragment;

    SearchQueryListener(ModuleListFragment fragment) {
        this.fragment = fragment;
    }

    // Lookup type 1 searches through a reload with a name filter; other types filter the loaded list.
    @Override
    public boolean onQueryTextSubmit(String query) {
        if(fragment.lookupModuleType == 1) {
            if(fragment.filter != null) {
                fragment.filter.setFilterValue("name", 5, new List[]{Collections.singletonList(query)});
            }
            else {
                fragment.filter = new Filter();
                fragment.filter.setFilterValue("name", 5, new List[]{Collections.singletonList(query)});
            }
            fragment.resetPaging();
            fragment.loadData();
        }
        else {
            fragment.adapter.applyFilter(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Type 1 waits for submit, so typing alone starts no reload.
        if(fragment.lookupModuleType != 1) {
            fragment.adapter.applyFilter(newText);
        }
        // Returning false leaves the SearchView's default handling of the change in place.
        return false;
    }
}
