package com.cyvalix.mobile.activities.workorder.history.controller;

/**
 * Shows the fragment's progress bar when it runs on the handler as the load starts.
 */
class ShowProgressTask implements Runnable {

    ShowProgressTask(ActivityLoadCallback callback) {

        this.callback = callback;
    }

    final ActivityLoadCallback callback;

    @Override
    public void run() {
        callback.owner.presenter.showProgress();
    }
}
