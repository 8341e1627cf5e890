/*
 * Forwards every event, including the raw response string, to the wrapped callback unchanged;
 * AssetApi.setAssetCommand uses it.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

final class PassThroughCallback2 implements ResponseCallback<String> {

    final ResponseCallback callback;

    PassThroughCallback2(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        callback.onSuccess(response);
    }

    @Override
    public void onError(ErrorType error) {
        callback.onError(error);
    }
}
