/*
 * Turns the closed PM work order response for AssetApi.getClosedPMWorkOrders into a Workorder
 * list, sending parser_error on malformed JSON and forwarding start and error events.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class ClosedPMWorkorderCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    ClosedPMWorkorderCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Reuses parseNextScheduledPMWO, so closed and next-scheduled PM replies are read by
            // the same parsing code.
            List<Workorder> woList = AssetApi.parser.parseNextScheduledPMWO(response);
            callback.onSuccess(woList);

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);
        }
    }

    @Override
    public void onError(ErrorType error) {
        callback.onError(error);

    }
}
