/*
 * Behaves the same as InventoryUpdateCallback2. It shows the update progress dialog on start when
 * online, then passes the raw response and the add/update success text, with the true flag, to the
 * fragment's handleSubmitResponse.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;

class InventoryUpdateRetryCallback implements ResultCallback<String> {

    final WorkOrderCostFragment activity;

    InventoryUpdateRetryCallback(WorkOrderCostFragment activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        // When offline, the dialog is skipped, but the result is still handled below.
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            ProgressDialogHelper.INSTANCE.showProgressDialog(activity.getActivity(),
                    activity.getResources().getString(R.string.inventoryUpdateTitle),
                    activity.getResources().getString(R.string.inventoryUpdateMsg));
        }
    }

    @Override
    public void onResult(String response) {
        activity.handleSubmitResponse(response, activity.getResources().getString(R.string.inventory_addupdate_success_msg), true);
    }
}
