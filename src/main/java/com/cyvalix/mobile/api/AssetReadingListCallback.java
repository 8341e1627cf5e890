/*
 * Wraps the caller's callback for AssetApi.getAssetReadings, parsing the response string into
 * AssetReading objects with the parser shared through AssetApi and forwarding start and error
 * events unchanged.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class AssetReadingListCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    AssetReadingListCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        try {
            List<AssetReading> assetReadings = AssetApi.parser.parseAssetReadingDetails(response);
            // Delivery sits inside the try, so a JSONException leads only to onError(parser_error)
            // and the caller receives either a list or an error, never both.
            callback.onSuccess(assetReadings);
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
