/*
 * Receives the workflow response for one card and forwards each stage to the fragment's
 * main-looper handler: start shows progress, success binds or removes the card, and error only
 * hides progress. Posting keeps view changes on the main thread whichever thread calls back.
 */
package com.cyvalix.mobile.activities.alarm.insight.fragment;

import com.cyvalix.mobile.activities.alarmcards.AlarmStatsView;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.HashMap;

class WorkflowCallback implements ResponseCallback<HashMap<String, Long>> {

    final AlarmInsightFragment fragment;
    final AlarmStatsView presenter;

    WorkflowCallback(AlarmInsightFragment fragment, AlarmStatsView presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        fragment.handler.post(new ShowLoadingRunnable(this));
    }

    @Override
    public void onSuccess(HashMap<String, Long> response) {
        fragment.handler.post(new DataLoadedRunnable(this, response));
    }

    @Override
    public void onError(ErrorType error) {
        fragment.handler.post(new HideLoadingRunnable(this));
    }
}
