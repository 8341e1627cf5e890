package com.cyvalix.mobile.activities.workorder.history.controller;

/**
 * Hides the fragment's progress bar when it runs on the handler after a failed load.
 */
class HideProgressTask implements Runnable {

    HideProgressTask(ActivityLoadCallback callback) {

        this.callback = callback;
    }

    final ActivityLoadCallback callback;

    @Override
    public void run() {
        callback.owner.presenter.hideProgress();
    }
}
