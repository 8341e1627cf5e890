/*
 * Click listener that calls onBackPressed on the report activity it was built with, so the view
 * acts like the system back button.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class ViewReportBackListener implements View.OnClickListener {

    final ViewReportActivity activity;

    ViewReportBackListener(final ViewReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
