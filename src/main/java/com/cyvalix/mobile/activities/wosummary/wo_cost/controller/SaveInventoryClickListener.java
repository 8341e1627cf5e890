/*
 * Save click handler that returns the adapter's selected ids and the inventory id to the calling
 * screen, then closes the tracking activity.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SaveInventoryClickListener implements View.OnClickListener {

    final IndividualInventoryTrackingActivity activity;

    SaveInventoryClickListener(IndividualInventoryTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("sel_ids_list", activity.adapter.getSelectedIds());
        intent.putExtra("inventory_id", activity.inventoryId);
        // setResult comes before finish() so that the result and its two extras are delivered with
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
