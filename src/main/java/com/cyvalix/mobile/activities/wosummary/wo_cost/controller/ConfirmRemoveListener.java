/*
 * Dialog button handler that dismisses the dialog and then asks the fragment to delete whatever
 * its active adapter currently has selected.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.content.DialogInterface;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {

    final WorkOrderCostFragment activity;

    ConfirmRemoveListener(WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.deleteSelected(activity.getActiveAdapter().getSelectedItems());
    }
}
