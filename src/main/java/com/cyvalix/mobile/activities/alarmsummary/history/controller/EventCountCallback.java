/*
 * Receives the total event count for the fragment's events card and posts it as an EventCountTask
 * to the fragment's main-thread handler. onStart and onError do nothing, so a failed count leaves
 * the card's count unchanged.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class EventCountCallback implements ResponseCallback<Long> {

    final AlarmHistoryFragment fragment;

    EventCountCallback(AlarmHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Long response) {
        fragment.handler.post(new EventCountTask(this, response));
    }

    @Override
    public void onError(ErrorType error) {

    }
}
