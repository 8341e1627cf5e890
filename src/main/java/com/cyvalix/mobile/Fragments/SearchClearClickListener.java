/*
 * Clears the space search and reloads the first page with the fragment's current filter,
 * work-order flag and resource id.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener{
    final SpaceListFragment owner;
    SearchClearClickListener(SpaceListFragment spaceListFragment){
        owner = spaceListFragment;
    }

    @Override
    public void onClick(View v) {
        // Nulled before loading because loadSpaces hands searchText to the task.
        owner.searchText = null;
        owner.searchInput.clearFocus();
        owner.searchInput.setText("");
        owner.resetPaging();
        owner.loadSpaces(owner.filter, owner.isFromWo, owner.resourceId);
    }
}
