/*
 * Parses a work-order form response into a Form using the parser held by WorkorderFormApi; parse
 * failures reach the caller as parser_error, and other events pass through.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

final class FormCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    FormCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {

        Form form;
        try {
            // The caller receives the parsed Form object rather than the response string.
            form = WorkorderFormApi.helper.parseForm(respone);
            callback.onSuccess(form);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);
        }
    }

    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
