package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

/**
 * Result callback for the status form's error-log post; nothing is done with the result.
 */
class StatusFormCallback implements ResultCallback<String> {

    final StatusFormActivity activity;

    StatusFormCallback(StatusFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
