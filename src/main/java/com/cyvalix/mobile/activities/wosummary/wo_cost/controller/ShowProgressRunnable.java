/*
 * Runnable posted by InventoryResultCallback.onStart. It shows the progress dialog with the update
 * title and message strings, but only while a network is available; offline it does nothing.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;

class ShowProgressRunnable implements Runnable {

    final InventoryResultCallback owner;

    ShowProgressRunnable(InventoryResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            ProgressDialogHelper.INSTANCE.showProgressDialog(owner.activity.getActivity(),
                    owner.activity.getResources().getString(R.string.inventoryUpdateTitle),
                    owner.activity.getResources().getString(R.string.inventoryUpdateMsg));
        }
    }
}
