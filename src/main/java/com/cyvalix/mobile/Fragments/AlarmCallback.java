/*
 * Routes the three outcomes of an alarm list request to the fragment's main-thread handler, so
 * every UI change runs on the main thread whichever thread calls back. onStart posts an
 * EmptyStateRunnable, onSuccess posts an AlarmListUpdater with the list, and onError posts a
 * NoAlarmsRunnable.
 */
package com.cyvalix.mobile.Fragments;

import android.os.Handler;
import android.util.Log;

import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class AlarmCallback implements ResponseCallback<List<Alarm>> {
    final NewAlarmFragment fragment;

    AlarmCallback(NewAlarmFragment fragment) {
        this.fragment = fragment;
    }

    public void onStart() {
        Handler handler = this.fragment.mainHandler;
        EmptyStateRunnable runnable = new EmptyStateRunnable(this);
        handler.post(runnable);
    }

    public void onSuccess(List<Alarm> alarms) {

        Log.e("alarmFrag","alarmRespone"+alarms);
        Handler handler = this.fragment.mainHandler;
        AlarmListUpdater updater = new AlarmListUpdater(this, alarms);
        // The list is passed on as received, null included; AlarmListUpdater decides how to treat
        // a null or empty result.
        handler.post(updater);
    }

    public void onError(ErrorType error) {
        Handler handler = this.fragment.mainHandler;
        NoAlarmsRunnable runnable = new NoAlarmsRunnable(this);
        handler.post(runnable);
    }
}
