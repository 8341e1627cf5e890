/*
 * Click listener that sends a click on its view to the dashboards screen's onBackPressed, making
 * that view act as a back button.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class DashboardBackListener implements View.OnClickListener {


    final ShowAllDashboardsActivity activity;

    DashboardBackListener(ShowAllDashboardsActivity showAllDashboardsActivity) {
        this.activity = showAllDashboardsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
