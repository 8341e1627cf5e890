/*
 * Handles the event list for the fragment's events card, posting each outcome to the fragment's
 * main-thread handler. Start shows the tab view's progress, success passes the items to
 * EventsLoadedTask, and an error hides the progress through HideEventLoadingTask.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class EventsCallback implements ResponseCallback<List<Events>> {

    final AlarmHistoryFragment fragment;

    EventsCallback(AlarmHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.handler.post(new ShowEventLoadingTask(this));
    }

    @Override
    public void onSuccess(List<Events> items) {
        fragment.handler.post(new EventsLoadedTask(this, items));
    }

    @Override
    public void onError(ErrorType error) {
        fragment.handler.post(new HideEventLoadingTask(this));
    }
}
