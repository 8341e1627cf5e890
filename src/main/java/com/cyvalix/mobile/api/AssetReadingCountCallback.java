/*
 * Converts a count response into a long for the wrapped callback, reporting parser_error when the
 * JSON cannot be read; onStart and onError pass straight through.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

final class AssetReadingCountCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    AssetReadingCountCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The long is boxed when handed to the raw-typed callback, which AssetApi declares as
            // ResponseCallback<Long>.
            long count = AssetApi.parser.parseAssetReadingCount(response);
            callback.onSuccess(count);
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
