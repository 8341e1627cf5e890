/*
 * Clears the asset search: the query is set to null and the text box emptied. Paging is reset
 * before the reload with the current filter, so results start again from the first page.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final DialogAssetFragment fragment;

    ClearSearchClickListener(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchQuery = null;
        fragment.searchEdit.clearFocus();
        fragment.searchEdit.setText("");
        fragment.resetPaging();
        fragment.loadAssets(fragment.filter);
    }
}
