/*
 * Parses the asset work order count response into a Long for AssetApi.getAssetWorkOrderCount,
 * passing onStart and onError through unchanged.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

final class AssetWorkorderCountCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    AssetWorkorderCountCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        try {
            Long count = AssetApi.parser.parseAssetWOCount(response);
            callback.onSuccess(count);

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON becomes onError(parser_error), so the caller gets no count at all in
            // that case.
            callback.onError(ErrorType.parser_error);
        }
    }

    @Override
    public void onError(ErrorType error) {
        callback.onError(error);

    }
}
