/*
 * Parses the filterable-fields response into a list of FilterableFields using the parser shared
 * through WorkorderApi and delivers it; a JSONException becomes parser_error, while onStart and
 * upstream errors are forwarded unchanged.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.FilterableFields;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class FilterableFieldsCallback implements ResponseCallback<String> {

    final ResponseCallback callback;

    FilterableFieldsCallback(ResponseCallback callback) {
        this.callback = callback;

    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {
        // The raw body is logged at error level before parsing, so it shows in the log even when
        // parsing succeeds.
        Log.e("fieldsResp",respone);
        List<FilterableFields> filterableFieldsList;
        try {
            filterableFieldsList = WorkorderApi.helper.parseFilterableFields(respone);
            callback.onSuccess(filterableFieldsList);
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
