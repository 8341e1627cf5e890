package com.cyvalix.mobile.Fragments;

import android.view.View;

/**
 * When the text entered into the search bar is cleared, the search string gets reset and the list is fetched again
 */
class ClearSearchClickListener2 implements View.OnClickListener {
    final NewWorkorderFragment owner;

    ClearSearchClickListener2(NewWorkorderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.searchInput.setText("");
        owner.searchClearButton.setVisibility(View.GONE);
        owner.searchString = null;
        // The search string is cleared and the list reset before the fetch, so the fetch runs
        // without the old search.
        owner.resetList();
        owner.fetchWorkorderList();
    }
}
