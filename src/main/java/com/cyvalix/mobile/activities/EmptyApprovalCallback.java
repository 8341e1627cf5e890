/*
 * ResultCallback for CustomApproveForm that ignores both the start event and the reply string, so
 * a call given it shows no progress and changes no state.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.callbacks.ResultCallback;

/*package-private*/ class EmptyApprovalCallback implements ResultCallback<String> {

    final CustomApproveForm form;

    EmptyApprovalCallback(CustomApproveForm form) {
        this.form = form;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String data) {

    }
}
