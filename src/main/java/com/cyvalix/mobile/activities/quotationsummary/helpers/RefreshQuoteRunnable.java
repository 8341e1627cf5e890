/*
 * Posted when the summary request starts; it puts the view into its loading state.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class RefreshQuoteRunnable implements Runnable {
    final ApproveCallback callback;

    RefreshQuoteRunnable(ApproveCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.showLoading();
    }
}
