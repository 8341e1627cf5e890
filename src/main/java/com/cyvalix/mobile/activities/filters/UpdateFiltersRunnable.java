/*
 * Runs on the UI thread once fields arrive. It appends the results to the activity's
 * filterableFields and swaps the progress bar for the list. It then builds a FilterFieldsAdapter
 * and stores it as selectedFieldsProvider, where ChipRemoveListener can reach it.
 */
package com.cyvalix.mobile.activities.filters;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvalix.mobile.activities.filters.adapters.FilterFieldsAdapter;

import java.util.List;

class UpdateFiltersRunnable implements Runnable {
    final FilterFieldsCallback presenter;
    final List results;

    UpdateFiltersRunnable(FilterFieldsCallback presenter, List results) {
        this.presenter = presenter;
        this.results = results;
    }

    @Override
    public void run() {
        presenter.activity.filterableFields.addAll(results);
        presenter.activity.progressBar.setVisibility(View.GONE);
        presenter.activity.filterFieldsRecycler.setVisibility(View.VISIBLE);
        // The adapter is built over this results list and starts with the activity's
        // selectedFields map, so options already selected bind as checked chips.
        presenter.activity.selectedFieldsProvider = new FilterFieldsAdapter(results, presenter.activity.selectedFields, presenter.activity);
        presenter.activity.filterFieldsRecycler.setLayoutManager(new LinearLayoutManager(presenter.activity));
        presenter.activity.filterFieldsRecycler.setAdapter(presenter.activity.selectedFieldsProvider);
    }
}
