/*
 * Result callback for removing inventory. It shows a progress dialog while online, passes the
 * reply to handleSubmitResponse with the removal success text, then clears the adapter selection
 * and hides the remove menu item.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;

class RemoveInventoryCallback implements ResultCallback<String> {

    final WorkOrderCostFragment activity;

    RemoveInventoryCallback(WorkOrderCostFragment activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        // The dialog gets an empty title and only the removal message.
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            ProgressDialogHelper.INSTANCE.showProgressDialog(activity.getActivity(),
                    "",
                    activity.getResources().getString(R.string.removeInventoryMsg));
        }
    }

    @Override
    public void onResult(String response) {
        // Passes false to mark this as a removal; the add/update callbacks pass true.
        activity.handleSubmitResponse(response, activity.getResources().getString(R.string.inventory_remove_success_msg), false);
        activity.getActiveAdapter().clearSelection();
        activity.removeMenuItem.setVisible(false);
        // The count is read after clearSelection, so the footer margin and menu are reset only if
        // the adapter reports that nothing is still selected.
        if (activity.getActiveAdapter().getSelectedCount() == 0) {
            activity.updateFooterMargin(false);
            activity.updateMenuVisibility(false);
        }
    }
}
