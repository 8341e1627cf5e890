/*
 * Handles taps on a planned maintenance row. It reads the record stored as the clicked view's tag
 * during binding and passes it to the owning adapter's listener.
 */
package com.cyvalix.mobile.adapters;

import android.view.View;

import com.cyvalix.mobile.modelClasses.PlannedMaintenance;

class PlannedMaintenanceClickListener implements View.OnClickListener {

    final PlannedMaintenanceAdapter.PlannedMaintenanceViewHolder viewHolder;
    final PlannedMaintenanceAdapter owner;

    PlannedMaintenanceClickListener(PlannedMaintenanceAdapter.PlannedMaintenanceViewHolder viewHolder, PlannedMaintenanceAdapter owner) {
        this.viewHolder = viewHolder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PlannedMaintenance plannedMaintenance = (PlannedMaintenance) v.getTag();
        owner.listener.onMaintenanceClick(plannedMaintenance);
    }
}
