/*
 * Retry button handler on the maintenance screen; each tap asks the activity to check the server
 * status again.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class UnderMaintenanceRetryListener implements View.OnClickListener {
    final UnderMaintenanceActivity activity;
    UnderMaintenanceRetryListener(UnderMaintenanceActivity act) {
        this.activity = act;
    }
    @Override
    public void onClick(View view) {
        activity.checkServerStatus();
    }
}
