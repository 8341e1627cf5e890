/*
 * Loads the form attached to a state button and reports to the view on the main thread. Start
 * shows a "Loading form..." dialog, success closes it and opens the form with the button label and
 * state, and an error just closes the dialog.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class FormCallback implements ResponseCallback < Form > {
    final QuotationPresenterImpl presenter;
    final String formName;
    final WOState state;

    FormCallback(QuotationPresenterImpl presenter, String formName, WOState state) {
        this.presenter = presenter;
        this.formName = formName;
        this.state = state;
    }
    @Override
    public void onStart() {
        presenter.handler.post(new ShowFormLoadingRunnable(this));
    }

    @Override
    public void onSuccess(Form data) {
        presenter.handler.post(new FormLoadedRunnable(this, data));
    }

    @Override
    public void onError(ErrorType errorType) {
        presenter.handler.post(new FormErrorRunnable(this));
    }
}
