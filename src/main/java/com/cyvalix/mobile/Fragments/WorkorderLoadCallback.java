/*
 * Handles the custom-field fetch for a NewWorkorderFragment. onStart only refreshes the empty
 * view. onResult ignores the fetched list, sets pendingRefresh and reloads everything. When the
 * fragment was opened with an isFromDeepLink argument, it also shows the filter header and, for a
 * non-empty filter, a label counting the filters.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.tasks.FetchCustomFields;

import java.util.List;

class WorkorderLoadCallback implements ResultCallback<List<FetchCustomFields>> {

    final NewWorkorderFragment fragment;


    WorkorderLoadCallback(NewWorkorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.updateEmptyView();
    }

    @Override
    public void onResult(List<FetchCustomFields> parametersList) {

        fragment.pendingRefresh = true;
        fragment.reloadAll();

        if (fragment.getArguments() != null && fragment.getArguments().containsKey("isFromDeepLink")) {
            fragment.filterHeader.setVisibility(View.VISIBLE);
            Filter filter = fragment.paramFilter;
            if (filter != null && filter.getFilters() != null && !fragment.paramFilter.getFilters().isEmpty() && fragment.paramFilter.getFilters().size() > 0) {
                // Three filter entries, for example, give the label "Filter (3)".
                fragment.filterText.setText("Filter (" + fragment.paramFilter.getFilters().size() + ")");
                fragment.filterText.setVisibility(View.VISIBLE);
                fragment.showFilters = true;
            }
        }
    }
}
