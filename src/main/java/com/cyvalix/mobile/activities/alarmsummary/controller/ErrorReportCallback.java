/*
 * Callback for the error-log upload started by AlarmActions; both methods are empty, so the
 * outcome is ignored.
 */
package com.cyvalix.mobile.activities.alarmsummary.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class ErrorReportCallback implements ResultCallback<String> {

    final AlarmActions owner;

    ErrorReportCallback(AlarmActions owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
