/*
 * Clears the work order search. It empties the input and the search string, drops the selected
 * fields and the applied filter, and brings back the search menu item and the view spinner. It
 * hides the search and filter views, then resets the list and fetches work orders again.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.Main2Activity;

class NewWorkorderClearListener implements View.OnClickListener {
    final NewWorkorderFragment fragment;
    NewWorkorderClearListener(NewWorkorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchInput.setText("");
        fragment.searchClearButton.setVisibility(View.GONE);
        fragment.searchString = null;
        fragment.searchMenuItem.setVisible(true);
        fragment.viewSpinner.setVisibility(View.VISIBLE);
        fragment.searchLayout.setVisibility(View.GONE);
        fragment.filterHeader.setVisibility(View.GONE);
        fragment.selectedFields = null;
        fragment.appliedFilter = null;
        fragment.showFilters = false;
        fragment.resetList();
        fragment.fetchWorkorderList();
        // The drawer lock is re-enabled only when the host is a Main2Activity; any other host
        // skips this step.
        if (fragment.getActivity() instanceof Main2Activity) {
            ((Main2Activity) fragment.getActivity()).setDrawerLockEnabled(true);
        }
    }
}
