/*
 * Adapts a raw string response into a list of Approver objects for a wrapped callback, forwarding
 * onStart and onError unchanged.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Approver;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class ApproverListCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    ApproverListCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        // Stays null if parsing throws, so a parse failure still ends in onSuccess, carrying null.
        List<Approver> approvers = null;
        try {
            approvers = JsonParser.INSTANCE.parseApproversList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(approvers);

    }

    @Override
    public void onError(ErrorType error) {
        callback.onError(error);
    }
}
