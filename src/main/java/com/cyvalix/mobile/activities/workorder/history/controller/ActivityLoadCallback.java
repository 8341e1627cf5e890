/*
 * Passes the stages of the activity history request on to the fragment's main-looper handler.
 * Start shows progress, success posts the list update and an error only hides progress. The
 * handler makes every view change run on the main thread.
 */
package com.cyvalix.mobile.activities.workorder.history.controller;

import com.cyvalix.mobile.modelClasses.WOActivity;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class ActivityLoadCallback implements ResponseCallback<List<WOActivity>>{
    ActivityLoadCallback(ActivityHistoryFragment owner) {

        this.owner = owner;
    }

    final ActivityHistoryFragment owner;

    @Override
    public void onStart() {
        owner.handler.post(new ShowProgressTask(this));
    }

    @Override
    public void onSuccess(List<WOActivity> response) {
        owner.handler.post(new UpdateListTask(this, response));
    }

    @Override
    public void onError(ErrorType errorType) {
        owner.handler.post(new HideProgressTask(this));
    }
}
