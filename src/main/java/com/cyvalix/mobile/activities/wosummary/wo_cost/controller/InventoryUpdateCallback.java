/*
 * Drives the progress dialog and result handling for an inventory update started from
 * WorkOrderCostFragment. onStart shows a progress dialog only when the network is available.
 * onResult passes the response, the success message text and true to the fragment's
 * handleSubmitResponse.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;

class InventoryUpdateCallback implements ResultCallback<String> {
    final WorkOrderCostFragment activity;

    InventoryUpdateCallback(final WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            ProgressDialogHelper.INSTANCE.showProgressDialog(activity.getActivity(), activity.getResources().getString(R.string.inventoryUpdateTitle), activity.getResources().getString(R.string.inventoryUpdateMsg));
        }
    }

    @Override
    public void onResult(String data) {
        activity.handleSubmitResponse(data, activity.getResources().getString(R.string.inventory_addupdate_success_msg), true);
    }
}
