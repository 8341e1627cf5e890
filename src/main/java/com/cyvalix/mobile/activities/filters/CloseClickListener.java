/*
 * Click handler that closes the filter screen without setting a result, so nothing selected or
 * typed is passed back.
 */
package com.cyvalix.mobile.activities.filters;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final FilterActivity activity;

    CloseClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
