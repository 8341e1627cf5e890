/*
 * Submission callback for the work order form screen. Both onStart and onResult are empty, so the
 * result string is ignored.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

class WorkorderFormSubmitListener implements ResultCallback<String> {
    private final WorkorderFormActivity activity;

    WorkorderFormSubmitListener(WorkorderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
