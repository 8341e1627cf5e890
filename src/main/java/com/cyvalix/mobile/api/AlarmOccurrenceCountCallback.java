/*
 * Converts the occurrence count reply from AlarmApi.loadAlarmOccurrenceCount into a long for the
 * caller. Start and error pass straight through.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

final class AlarmOccurrenceCountCallback implements ResponseCallback<String> {

    final ResponseCallback<Long> delegate;

    AlarmOccurrenceCountCallback(ResponseCallback<Long> delegate) {

        this.delegate = delegate;

    }

    @Override
    public void onStart() {

        this.delegate.onStart();

    }

    @Override
    public void onSuccess(String data) {

        // Unlike the list callbacks, there is no JSONException handling here, so no parser_error
        // is raised.
        long occurrence = AlarmApi.utils.parseAlarmOccurenceCount(data);
        delegate.onSuccess(occurrence);

    }

    @Override
    public void onError(ErrorType errorType) {

        this.delegate.onError(errorType);

    }

}
