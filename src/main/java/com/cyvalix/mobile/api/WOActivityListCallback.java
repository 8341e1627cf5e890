/*
 * Parses the activity list response for AssetApi.getAssetActivities into WOActivity objects,
 * forwarding onStart and onError and reporting parser_error when the JSON cannot be read.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.WOActivity;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class WOActivityListCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    WOActivityListCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        try {
            List<WOActivity> woActivities = AssetApi.parser.parseWOActivityList(response);
            // Delivery happens inside the try, so the caller receives either the parsed list or a
            // parser_error, never both.
            callback.onSuccess(woActivities);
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
