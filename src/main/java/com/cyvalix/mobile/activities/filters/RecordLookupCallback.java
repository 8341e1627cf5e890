/*
 * Receives the response of an asynchronous record-name query and turns it into a filter chip on
 * the filter screen. On success it hands the response to a runnable on the UI thread, because
 * chips are views. Start and error do nothing, so a failed lookup adds no chip.
 */
package com.cyvalix.mobile.activities.filters;

import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class RecordLookupCallback implements ResponseCallback<String> {

    final FilterActivity activity;
    final String[] result;
    final CustomDataFields fields;
    /**
     * Holds the operator text that is shown on the chip.
     */
    final String key;
    final String recordId;

    RecordLookupCallback(FilterActivity activity, String[] result, CustomDataFields fields, String key, String recordId) {
        this.activity = activity;
        this.result = result;
        this.fields = fields;
        this.key = key;
        this.recordId = recordId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        activity.runOnUiThread(new SearchResultRunnable(this, response));
    }

    @Override
    public void onError(ErrorType error) {
    }
}
