/*
 * Handles the occurrence list for the fragment's occurrences card; onStart does nothing. Success
 * posts OccurrencesLoadedTask to the fragment's main-thread handler, and an error posts EmptyTask,
 * whose empty run leaves the card with its previous content.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class OccurrencesCallback implements ResponseCallback<List<AlarmOccurrence>> {

    final AlarmHistoryFragment fragment;

    OccurrencesCallback(AlarmHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(List<AlarmOccurrence> items) {
        fragment.handler.post(new OccurrencesLoadedTask(this, items));
    }

    @Override
    public void onError(ErrorType error) {
        fragment.handler.post(new EmptyTask(this));
    }
}
