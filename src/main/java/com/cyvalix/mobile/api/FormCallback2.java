/*
 * Parses a form response into a Form for WorkorderApi3.getForm using the parser held by
 * WorkorderApi3; onStart and onError pass through.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

final class FormCallback2 implements ResponseCallback<String> {

    final ResponseCallback callback;

    FormCallback2(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        Form form = null;
        try {
            form = WorkorderApi3.parser.parseForm(response);
            // onSuccess is called inside the try, so a JSONException leads only to
            // onError(parser_error) and the null-initialised form is never delivered.
            callback.onSuccess(form);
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
