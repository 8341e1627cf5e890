/*
 * Connects AlarmApi's event page responses to AlarmListActivity, posting each outcome to
 * mainHandler so list changes run on the main thread. Start leads to refreshIfNeeded and success
 * to displayItems. An error leads to HideEventListTask, which clears isLoading so that scrolling
 * can retry.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class EventListCallback implements ResponseCallback<List<Events>> {

    final AlarmListActivity activity;
    EventListCallback(AlarmListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.mainHandler.post(new EventRefreshTask(this));
    }

    @Override
    public void onSuccess(List<Events> items) {
        activity.mainHandler.post(new SetEventsTask(this,items));
    }

    @Override
    public void onError(ErrorType error) {
        activity.mainHandler.post(new HideEventListTask(this));
    }
}
