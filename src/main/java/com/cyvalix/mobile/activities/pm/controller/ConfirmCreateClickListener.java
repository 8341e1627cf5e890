/*
 * Positive-button handler for the execute confirmation dialog. It closes the dialog, records an
 * analytics event, then sends a JSON body holding only the PM id through the activity's
 * PmExecutor.
 */
package com.cyvalix.mobile.activities.pm.controller;

import android.content.DialogInterface;

import com.cyvalix.mobile.modelClasses.PlannedMaintenance;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmCreateClickListener implements DialogInterface.OnClickListener {
    final ShowPMListActivity activity;
    final PlannedMaintenance maintenance;

    ConfirmCreateClickListener(ShowPMListActivity activity, PlannedMaintenance maintenance) {
        this.activity = activity;
        this.maintenance = maintenance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pmId", maintenance.getId());

        } catch (JSONException e) {
            // The trace is printed and an empty object is still sent.
            e.printStackTrace();
        }
        activity.trackWorkOrderCreated("Workorder Created", "Workorder Created");
        activity.api.execute(jsonObject.toString());
    }
}
