/*
 * Click handler that empties the filter screen's search box after removing its focus; the reset
 * still reaches the text watcher attached in onCreate.
 */
package com.cyvalix.mobile.activities.filters;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final FilterActivity activity;

    ClearSearchClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.clearFocus();
        activity.searchEdit.setText("");
    }
}
