/*
 * Result callback for the more work order details screen. Both onStart and onResult are empty, so
 * any result it receives has no effect.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

class MoreWorkorderDetailsCallback implements ResultCallback<String> {
    final MoreWorkorderDetails details;

    MoreWorkorderDetailsCallback(MoreWorkorderDetails details) {
        this.details = details;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {

    }
}
