/*
 * Clears the recent-search history: stores null under the key searchedWorkorderItens, empties the
 * in-memory list and tells the adapter to redraw the empty list.
 */
package com.cyvalix.mobile.activities.filters;

import android.view.View;

class ClearFiltersListener implements View.OnClickListener {
    final FilterActivity activity;

    ClearFiltersListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.appDelegate.storeValue("searchedWorkorderItens", null);
        activity.recentSearches.clear();
        activity.recentSearchAdapter.notifyDataSetChanged();
        // History is clear.no need to have clear-history-text
        activity.clearHistoryText.setVisibility(View.GONE);
    }
}
