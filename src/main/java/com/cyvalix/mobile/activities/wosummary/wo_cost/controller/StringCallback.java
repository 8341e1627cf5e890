/*
 * Routes a string request's lifecycle to the add-service activity through its handler. Start shows
 * progress when online, success hands the message to handleSaveResponse, and an error only hides
 * progress, without passing the ErrorType on.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class StringCallback implements ResponseCallback<String> {

    final AddWorkorderServiceActivity activity;

    StringCallback(AddWorkorderServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.handler.post(new NetworkRefreshRunnable(this));
    }

    @Override
    public void onSuccess(String message) {
        activity.handler.post(new MessageRunnable(this, message));
    }

    @Override
    public void onError(ErrorType error) {
        activity.handler.post(new ErrorRefreshRunnable(this));
    }
}
