package com.cyvalix.mobile.activities.alarmsummary.controller;

import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class AlarmFetchCallback implements ResponseCallback<Alarm> {

    final AlarmActions owner;

    AlarmFetchCallback(AlarmActions owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Alarm alarm) {

        // Every dialog and listener call is posted to owner.handler so it runs on that handler's
        // thread. The dialog is dismissed before the listener gets the alarm.
        owner.handler.post(() -> {
            owner.progressDialog.dismiss();
            owner.listener.onAlarmLoaded(alarm);
        });
    }

    @Override
    public void onStart() {

        owner.handler.post(() -> owner.progressDialog.show());
    }

    @Override
    public void onError(ErrorType errorType) {

        // On error only the dialog is dismissed, and the listener is not told.
        owner.handler.post(() -> owner.progressDialog.dismiss());
    }
}
