/*
 * Adapter for a module list request. On success it parses the response string into ModuleRecord
 * objects, using the module and view names captured at construction, and delivers the list. Start
 * and error pass straight through.
 */
package com.cyvalix.mobile.v3.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;
import com.cyvalix.mobile.requests.ModuleRecord;

import java.util.List;

final class ModuleListCallback implements ResponseCallback<String> {

    final ResponseCallback callback;
    /**
     * Kept only to pass to the parser on success.
     */
    final String moduleName, viewName;

    ModuleListCallback(ResponseCallback callback, String moduleName, String viewName) {
        this.callback = callback;
        this.moduleName = moduleName;
        this.viewName = viewName;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String response) {
        List<ModuleRecord> moduleRecords = V3Api.v3Parser.parseV3ModuleList(response, moduleName, viewName);
        callback.onSuccess(moduleRecords);
    }

    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
