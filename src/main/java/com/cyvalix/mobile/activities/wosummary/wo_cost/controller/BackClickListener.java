/*
 * Click handler that calls the inventory-tracking activity's onBackPressed, so the view acts like
 * the system back key.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final IndividualInventoryTrackingActivity activity;

    BackClickListener(IndividualInventoryTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
