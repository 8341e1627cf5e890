/*
 * A result callback with empty methods, used by MainActivity's error-log posts so their outcome is
 * ignored.
 */
package com.cyvalix.mobile;

import com.cyvalix.mobile.callbacks.ResultCallback;

class EmptyCallback implements ResultCallback<String> {

    final MainActivity activity;

    EmptyCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String results) {

    }
}
