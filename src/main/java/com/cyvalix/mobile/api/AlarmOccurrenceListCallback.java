/*
 * Parses the occurrence list returned by AlarmApi.loadAlarmOccurrences into AlarmOccurrence
 * objects and hands them to the caller without storing them. Malformed JSON is reported as
 * parser_error.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class AlarmOccurrenceListCallback implements ResponseCallback<String> {

  final ResponseCallback<List<AlarmOccurrence>> delegate;

  AlarmOccurrenceListCallback(ResponseCallback<List<AlarmOccurrence>> delegate) {
    this.delegate = delegate;

  }

  @Override
  public void onStart() {
    this.delegate.onStart();
  }

  @Override
  public void onSuccess(String data) {
    try {
      List<AlarmOccurrence> list = AlarmApi.utils.parseAlarmOccurrenceList(data);
      delegate.onSuccess(list);
    } catch (JSONException e) {
      e.printStackTrace();
      // A parse failure stops before onSuccess, so the caller sees only the error.
      this.delegate.onError(ErrorType.parser_error);
    }
  }

  @Override
  public void onError(ErrorType errorType) {
    this.delegate.onError(errorType);
  }
}
