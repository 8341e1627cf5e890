/*
 * Follows the occurrence count request for the fragment's occurrences card, posting to the
 * fragment's main-thread handler. Start shows the tab view's progress, success passes the count to
 * OccurrenceCountTask, and an error hides the progress through HideOccurrenceLoadingTask.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class OccurrenceCountCallback implements ResponseCallback<Long> {

    final AlarmHistoryFragment fragment;

    OccurrenceCountCallback(AlarmHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.handler.post(new ShowOccurrenceLoadingTask(this));
    }

    @Override
    public void onSuccess(Long count) {
        fragment.handler.post(new OccurrenceCountTask(this, count));
    }

    @Override
    public void onError(ErrorType error) {
        fragment.handler.post(new HideOccurrenceLoadingTask(this));
    }
}
