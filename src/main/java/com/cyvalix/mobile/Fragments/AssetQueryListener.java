package com.cyvalix.mobile.Fragments;

import androidx.appcompat.widget.SearchView;

class AssetQueryListener implements SearchView.OnQueryTextListener {
    final AssetFragment fragment;
    AssetQueryListener(final AssetFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onQueryTextChange(final String s) {
        // Typing alone does nothing, and false leaves the SearchView's default handling.
        return false;
    }
    @Override
    public boolean onQueryTextSubmit(final String s) {
        // The list is filtered only on submit, and true marks the submit as handled.
        this.fragment.applyFilter(s);
        return true;
    }
}
