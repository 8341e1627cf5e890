/*
 * Callback whose start and result are both ignored; neither method reads the stored activity
 * reference.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class NoopInventoryCallback implements ResultCallback<String> {
    final AddWorkOrderInventoryActivity activity;

    NoopInventoryCallback(AddWorkOrderInventoryActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
