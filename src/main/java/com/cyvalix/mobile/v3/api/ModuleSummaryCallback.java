/*
 * Adapter for a single-record request. On success the response is parsed into one ModuleRecord for
 * the captured module name and delivered, while start and error pass straight through.
 */
package com.cyvalix.mobile.v3.api;

import android.util.Log;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;
import com.cyvalix.mobile.requests.ModuleRecord;

final class ModuleSummaryCallback implements ResponseCallback<String> {

    final ResponseCallback callback;
    final String moduleName;

    ModuleSummaryCallback(ResponseCallback callback, String moduleName) {
        this.callback = callback;
        this.moduleName = moduleName;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        ModuleRecord moduleRecord = V3Api.v3Parser.parseV3ModuleSummary(response, moduleName);
        callback.onSuccess(moduleRecord);
        // Logs the record id only after the wrapped callback has run.
        Log.e("V3Api", "sumamry: " + moduleRecord.getId());

    }

    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
