/*
 * Filters the ReportsFragment adapter on every typed or submitted query. The boolean that filter
 * returns decides whether the empty-text view or the report card is shown.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ReportsFragment owner;

    /**
     * True shows the empty text and hides the card; false shows the card and hides the empty text.
     */
    private void updateSearchViews(boolean available) {
        if (available) {
            owner.emptyText.setVisibility(View.VISIBLE);
            owner.cardView.setVisibility(View.GONE);
        } else {
            owner.emptyText.setVisibility(View.GONE);
            owner.cardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onQueryTextChange(String text) {
        boolean reportsAvailable = owner.reportsAdapter.filter(text);
        updateSearchViews(reportsAvailable);
        // Returning false leaves the SearchView free to carry out its default action.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        boolean reportsAvailable = owner.reportsAdapter.filter(text);
        updateSearchViews(reportsAvailable);
        return false;
    }

    SearchQueryListener(ReportsFragment reportsFragment) {
        owner = reportsFragment;
    }
}
