package com.cyvalix.mobile.activities.alarmsummary.controller;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

/**
 * isClearing picks the listener method. A clear reaches onAlarmStatusUpdated with its severityId;
 * an acknowledge reaches onAcknowledged with the raw response.
 */
class StatusUpdateCallback implements ResponseCallback<String> {

    final AlarmActions owner;
    final boolean isClearing;
    final long severityId;

    StatusUpdateCallback(AlarmActions owner, boolean isClearing, long severityId) {

        this.owner = owner;
        this.isClearing = isClearing;
        this.severityId = severityId;
    }

    @Override
    public void onStart() {

        owner.handler.post(() -> owner.progressDialog.show());
    }

    @Override
    public void onSuccess(String response) {

        owner.handler.post(() -> {
            owner.progressDialog.dismiss();
            if (isClearing) {
                owner.listener.onAlarmStatusUpdated(response, severityId);
            } else {
                owner.listener.onAcknowledged(response);
            }
        });
    }

    @Override
    public void onError(ErrorType errorType) {

        // Errors only dismiss the dialog and never reach the listener.
        owner.handler.post(() -> owner.progressDialog.dismiss());
    }
}
