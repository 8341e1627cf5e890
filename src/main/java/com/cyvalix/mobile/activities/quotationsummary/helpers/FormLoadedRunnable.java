/*
 * Closes the loading dialog, then shows the fetched form together with the button label and
 * WOState the FormCallback was created with.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.Form;

class FormLoadedRunnable implements Runnable {
    final FormCallback callback;
    final Form form;

    FormLoadedRunnable(FormCallback callback, Form form) {
        this.callback = callback;
        this.form = form;
    }
    @Override
    public void run() {
        callback.presenter.view.hideProgressDialog();
        callback.presenter.view.showFormAction(form, callback.formName, callback.state);
    }
}
