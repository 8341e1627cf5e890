/*
 * Boolean result callback that asks Main2Activity to pop its back stack only when the result is a
 * non-null false; a true or null result does nothing.
 */
package com.cyvalix.mobile;

import com.cyvalix.mobile.callbacks.ResultCallback;

class Main2BooleanCallback implements ResultCallback<Boolean> {

    final Main2Activity activity;

    Main2BooleanCallback(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && !result) {
            activity.popBackStackIfNeeded();
        }
    }
}
