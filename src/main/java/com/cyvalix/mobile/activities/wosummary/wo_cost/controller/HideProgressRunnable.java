/*
 * Runnable that hides the shared ProgressDialogHelper dialog. InventoryResultCallback posts it to
 * the fragment's uiHandler when a request fails.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.util.ProgressDialogHelper;

class HideProgressRunnable implements Runnable {

    final InventoryResultCallback owner;

    HideProgressRunnable(InventoryResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ProgressDialogHelper.INSTANCE.hideProgressDialog();
    }
}
