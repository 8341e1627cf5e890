/*
 * On a failed summary load it still calls onDataLoaded, so the view leaves its loading state.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class ApproveErrorRunnable implements Runnable {
    final ApproveCallback callback;

    ApproveErrorRunnable(ApproveCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.onDataLoaded();
    }
}
