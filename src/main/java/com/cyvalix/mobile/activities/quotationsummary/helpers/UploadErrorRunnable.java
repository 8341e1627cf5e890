package com.cyvalix.mobile.activities.quotationsummary.helpers;

/**
 * Posted when the custom-data request starts, and it calls showLoading.
 */
class UploadErrorRunnable implements Runnable {
    final CustomDataCallback callback;

    UploadErrorRunnable(CustomDataCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.showLoading();
    }
}
