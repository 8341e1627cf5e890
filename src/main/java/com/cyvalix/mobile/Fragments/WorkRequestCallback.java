package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkRequest;

class WorkRequestCallback implements ResultCallback<WorkRequest> {

    final WorkRequestFragment fragment;

    WorkRequestCallback(WorkRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(WorkRequest result) {
        // Stored before display, so the field always holds the request on screen. On failure
        // (a null result) the previous request stays.
        if (result == null) {
            return;
        }
        this.fragment.workRequest = result;
        this.fragment.showWorkRequest(this.fragment.workRequest);
    }

    @Override
    public void onStart() {
    }
}
