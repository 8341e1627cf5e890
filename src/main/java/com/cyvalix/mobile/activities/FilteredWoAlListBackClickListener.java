/*
 * Back handler for the filtered work order and alarm list opened from an asset. A click runs the
 * activity's normal back-press handling.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class FilteredWoAlListBackClickListener implements View.OnClickListener {
    private final FilteredWoAlListFromAssetActivity activity;

    FilteredWoAlListBackClickListener(FilteredWoAlListFromAssetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.onBackPressed();
    }
}
