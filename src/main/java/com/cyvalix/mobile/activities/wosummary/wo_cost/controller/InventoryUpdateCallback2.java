/*
 * Result callback for an inventory update. On start it shows a progress dialog with the update
 * title and message. On result it passes the raw response and the add/update success text to the
 * fragment's handleSubmitResponse.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;

class InventoryUpdateCallback2 implements ResultCallback<String> {

    final WorkOrderCostFragment activity;

    InventoryUpdateCallback2(WorkOrderCostFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // When offline, no dialog is shown, but onResult still calls handleSubmitResponse.
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            ProgressDialogHelper.INSTANCE.showProgressDialog(activity.getActivity(),
                    activity.getResources().getString(R.string.inventoryUpdateTitle),
                    activity.getResources().getString(R.string.inventoryUpdateMsg));
        }
    }

    @Override
    public void onResult(String response) {
        // Passes true, as the other add/update paths do; RemoveInventoryCallback passes false
        // instead.
        activity.handleSubmitResponse(response, activity.getResources().getString(R.string.inventory_addupdate_success_msg), true);
    }
}
