/*
 * Result callback for workorder creation that ignores both the start signal and the result, so the
 * request runs with no progress or result handling on screen.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyWorkorderCreateCallback implements ResultCallback<String> {
    final CreateWorkorderInAlarm alarm;
    EmptyWorkorderCreateCallback(CreateWorkorderInAlarm act) {
        alarm = act;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
