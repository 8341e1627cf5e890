package com.cyvalix.mobile.activities.quotationsummary.helpers;

class CustomFieldsRunnable implements Runnable {
    final CustomDataCallback callback;

    CustomFieldsRunnable(CustomDataCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        // For progressOnly requests it only reloads the quote. Otherwise the buttons are hidden.
        if (callback.progressOnly) {
            callback.presenter.view.reloadQuote();
        } else {
            callback.presenter.view.hideButtons();

        }
    }
}
