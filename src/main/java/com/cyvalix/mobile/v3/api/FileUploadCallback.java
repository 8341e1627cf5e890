/*
 * Adapter for a single-file upload. It forwards start and error to the wrapped callback, and on
 * success hands it the file id that the shared parser extracts from the response string.
 */
package com.cyvalix.mobile.v3.api;

import android.util.Log;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

final class FileUploadCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    FileUploadCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        Log.e("V3Api", "onSuccess: " + response);
        long fileId = V3Api.v3Parser.parseSingleFileUpload(response);
        callback.onSuccess(fileId);
    }

    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
