/*
 * Runnable posted by InventoryResultCallback.onSuccess. It passes the response string it carries
 * to handleSubmitResponse with the add/update success text and the true flag.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.R;

class UpdateSuccessRunnable implements Runnable {

    final InventoryResultCallback owner;
    final String message;

    UpdateSuccessRunnable(InventoryResultCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.activity.handleSubmitResponse(message, owner.activity.getResources().getString(R.string.inventory_addupdate_success_msg), true);
    }
}
