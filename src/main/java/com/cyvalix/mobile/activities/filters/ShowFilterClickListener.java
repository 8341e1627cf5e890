/*
 * Switches the filter screen from search to filter mode. Focus leaves the search box and the soft
 * keyboard is hidden; then the filter panel and apply button appear and the search panel is
 * hidden.
 */
package com.cyvalix.mobile.activities.filters;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowFilterClickListener implements View.OnClickListener {

    final FilterActivity activity;

    ShowFilterClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager)
                activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        activity.filterViewLayout.setVisibility(View.VISIBLE);
        activity.searchViewLayout.setVisibility(View.GONE);
        activity.doneButton.setVisibility(View.VISIBLE);
    }
}
