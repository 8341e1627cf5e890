/*
 * Runs the asset search only when the query is submitted, passing the text to the fragment's
 * applyFilter.
 */
package com.cyvalix.mobile.Fragments;

import androidx.appcompat.widget.SearchView;

class AssetQueryListener implements SearchView.OnQueryTextListener {
    final AssetFragment fragment;
    AssetQueryListener(final AssetFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onQueryTextChange(final String query) {
        // Returning false leaves typing to the SearchView's default handling, so nothing is
        // filtered per keystroke.
        return false;
    }
    @Override
    public boolean onQueryTextSubmit(final String query) {
        this.fragment.applyFilter(query);
        // Returning true marks the submit as handled, so the SearchView takes no default action of
        // its own.
        return true;
    }
}
