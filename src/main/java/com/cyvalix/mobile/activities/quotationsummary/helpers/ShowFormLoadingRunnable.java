/*
 * Opens the "Loading form..." progress dialog when the form request starts; FormLoadedRunnable or
 * FormErrorRunnable closes it.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class ShowFormLoadingRunnable implements Runnable {
    final FormCallback callback;

    ShowFormLoadingRunnable(FormCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.showProgressDialog("Loading form...");
    }
}
