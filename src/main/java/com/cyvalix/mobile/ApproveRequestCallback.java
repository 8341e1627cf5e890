/*
 * String result callback holding an ApproveWorkrequestActivity; its start and result hooks have
 * empty bodies, so neither event changes anything.
 */
package com.cyvalix.mobile;

import com.cyvalix.mobile.callbacks.ResultCallback;

class ApproveRequestCallback implements ResultCallback<String> {

    final ApproveWorkrequestActivity activity;

    ApproveRequestCallback(ApproveWorkrequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String result) {
    }
}
