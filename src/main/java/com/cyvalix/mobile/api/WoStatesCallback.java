/*
 * Parses the reply to StatusApi.postWoStatus into a WOStates object for the caller. A
 * JSONException becomes parser_error, and start and error events are forwarded unchanged.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

final class WoStatesCallback implements ResponseCallback<String> {

    final ResponseCallback<WOStates> delegate;

    WoStatesCallback(ResponseCallback<WOStates> delegate) {
        this.delegate = delegate;

    }

    @Override
    public void onStart() {
        this.delegate.onStart();
    }

    @Override
    public void onSuccess(String data) {
        try {
            // The body is read as WOStates alone, without the approvals part that
            // ApprovalSummaryCallback also extracts.
            WOStates list = StatusApi.utils.parseWOStatus(data);
            delegate.onSuccess(list);
        } catch (JSONException e) {
            e.printStackTrace();
            delegate.onError(ErrorType.parser_error);
        }
    }

    @Override
    public void onError(ErrorType errorType) {
        delegate.onError(errorType);
    }
}
