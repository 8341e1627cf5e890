/*
 * Receives the available state transitions and posts them to the main thread for the view to show
 * as buttons. Start and error post nothing, so a failed request leaves the buttons as they were.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class StatesCallback implements ResponseCallback < WOStates > {
    final QuotationPresenterImpl presenter;

    StatesCallback(QuotationPresenterImpl presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onSuccess(WOStates data) {
        presenter.handler.post(new StatesLoadedRunnable(this, data));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(ErrorType errorType) {
    }
}
