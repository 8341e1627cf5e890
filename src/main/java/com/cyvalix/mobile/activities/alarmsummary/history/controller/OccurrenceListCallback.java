/*
 * Connects AlarmApi's occurrence page responses to AlarmListActivity, posting each outcome to
 * mainHandler so list changes run on the main thread. Start leads to refreshIfNeeded and success
 * to displayItems. An error leads to HideOccurrenceListTask, which clears isLoading so that a
 * later scroll can retry.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class OccurrenceListCallback implements ResponseCallback<List<AlarmOccurrence>> {

    final AlarmListActivity activity;
    OccurrenceListCallback(AlarmListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.mainHandler.post(new OccurrenceRefreshTask(this));
    }

    @Override
    public void onSuccess(List<AlarmOccurrence> items) {
        activity.mainHandler.post(new SetOccurrencesTask(this,items));
    }

    @Override
    public void onError(ErrorType error) {
        activity.mainHandler.post(new HideOccurrenceListTask(this));
    }
}
