/*
 * A string result callback whose start and result hooks do nothing, for add-service requests whose
 * progress and response the activity ignores.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyStringCallback implements ResultCallback<String> {

    final AddWorkorderServiceActivity activity;

    EmptyStringCallback(AddWorkorderServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String message) {

    }
}
