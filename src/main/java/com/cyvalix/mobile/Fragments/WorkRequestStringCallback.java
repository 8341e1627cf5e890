package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ResultCallback;

/**
 * The posted result is ignored, and so is failure.
 */
class WorkRequestStringCallback implements ResultCallback<String> {

    final WorkRequestFragment fragment;

    WorkRequestStringCallback(WorkRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onFailure() {
    }
}
