package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.listeners.ResultCallback;

class WorkorderFormSubmitListener implements ResultCallback<String> {
    private final WorkorderFormActivity activity;

    WorkorderFormSubmitListener(WorkorderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {

    }
}
