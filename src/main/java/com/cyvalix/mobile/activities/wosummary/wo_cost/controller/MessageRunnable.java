/*
 * Carries a successful string response onto the activity's handler and passes it to the
 * add-service activity's handleSaveResponse.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

class MessageRunnable implements Runnable {

    final StringCallback callback;
    final String message;

    MessageRunnable(StringCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.activity.handleSaveResponse(message);
    }
}
