package com.cyvalix.mobile.activities.quotationsummary.helpers;

class CustomFieldsRunnable implements Runnable {
    final CustomDataCallback callback;

    CustomFieldsRunnable(CustomDataCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        // For progressOnly requests it only dismisses progress. Otherwise the buttons are hidden.
        if (callback.progressOnly) {
            callback.presenter.view.dismissProgress();
        } else {
            callback.presenter.view.hideButtons();

        }
    }
}
