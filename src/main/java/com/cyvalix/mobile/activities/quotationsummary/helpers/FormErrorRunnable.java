/*
 * When the form request fails it only closes the progress dialog, and no form is shown.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

class FormErrorRunnable implements Runnable {
    final FormCallback callback;

    FormErrorRunnable(FormCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.view.hideProgressDialog();
    }
}
