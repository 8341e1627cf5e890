/*
 * Dialog button handler that only cancels the dialog. It never touches the fragment it holds, so
 * nothing is deleted.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.content.DialogInterface;

class CancelRemoveListener implements DialogInterface.OnClickListener {

    final WorkOrderCostFragment activity;

    CancelRemoveListener(WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
