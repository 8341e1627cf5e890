/*
 * Click handler that makes the filter screen return its selected filters and search text, then
 * close.
 */
package com.cyvalix.mobile.activities.filters;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

    final FilterActivity activity;

    ApplyClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(true);
    }
}
