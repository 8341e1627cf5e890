/*
 * Turns the work order services reply from WorkorderApi2.loadWoServices into a list of WOServices
 * for the caller, using the parser and log tag from WorkorderApi2. The raw body is logged before
 * parsing.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.WOServices;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class WoServicesCallback implements ResponseCallback<String> {

    final ResponseCallback<List<WOServices>> delegate;

    WoServicesCallback(ResponseCallback<List<WOServices>> delegate) {
        this.delegate = delegate;

    }

    @Override
    public void onStart() {
        this.delegate.onStart();
    }

    @Override
    public void onSuccess(String data) {
        Log.e(WorkorderApi2.logTag, "getWorkorderServicesList" + data);
        try {
            // This is the same parser call as in AddUpdateWoServicesCallback, but here the parsed
            // list, not the raw string, goes to the caller.
            List<WOServices> list = WorkorderApi2.utils.parseWoServiceList(data);
            delegate.onSuccess(list);
        } catch (JSONException e) {
            e.printStackTrace();
            this.delegate.onError(ErrorType.parser_error);
        }
    }

    @Override
    public void onError(ErrorType errorType) {
        this.delegate.onError(errorType);
    }
}
