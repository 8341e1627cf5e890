/*
 * String result callback for WorkRequestFragment whose start and result hooks are both empty, so
 * any result delivered to it is dropped.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;

class WorkRequestStringCallback implements ResultCallback<String> {

    final WorkRequestFragment fragment;

    WorkRequestStringCallback(WorkRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
    }

    @Override
    public void onStart() {
    }
}
