/*
 * Receives the filterable fields from an async request. When the list is non-null and non-empty
 * and the activity still has an application context, it passes the list to UpdateFiltersRunnable
 * through runOnUiThread, so the view changes run on the UI thread.
 */
package com.cyvalix.mobile.activities.filters;

import com.cyvalix.mobile.modelClasses.FilterableFields;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class FilterFieldsCallback implements ResponseCallback<List<FilterableFields>> {
    final FilterActivity activity;

    FilterFieldsCallback(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FilterableFields> results) {
        if (results != null && !results.isEmpty() && activity.getApplicationContext() != null) {
            activity.runOnUiThread(new UpdateFiltersRunnable(this, results));
        }
    }

    /**
     * Errors and start events are ignored, and null or empty results also leave the screen
     * unchanged.
     */
    @Override
    public void onError(ErrorType errorType) {

    }

    @Override
    public void onStart() {

    }
}
