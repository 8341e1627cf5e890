/*
 * Parses a work order response into a Workorder for WorkorderApi3.getWorkorder, forwarding onStart
 * and onError to the wrapped callback.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

final class CreateWorkorderCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    CreateWorkorderCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        // parseCreateWorkorder throws no checked exception here, so whatever it returns goes to
        // onSuccess; this wrapper has no parser_error branch.
        Workorder workorder = WorkorderApi3.parser.parseCreateWorkorder(response);
        callback.onSuccess(workorder);
    }

    @Override
    public void onError(ErrorType error) {
        callback.onError(error);

    }
}
