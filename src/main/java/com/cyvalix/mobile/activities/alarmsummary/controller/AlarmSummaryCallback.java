/*
 * Receives the result of the activity's error-log upload; onStart and onResult are both empty, so
 * the outcome is ignored.
 */
package com.cyvalix.mobile.activities.alarmsummary.controller;

import com.cyvalix.mobile.callbacks.ResultCallback;

class AlarmSummaryCallback implements ResultCallback<String> {

    final AlarmSummaryActivity activity;

    AlarmSummaryCallback(AlarmSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
