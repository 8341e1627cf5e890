/*
 * Turns the alarm events reply from AlarmApi.loadAlarmEvents into a list of Events for the caller
 * and maps a JSON parse failure to parser_error. Start and error are forwarded unchanged.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class AlarmEventsCallback implements ResponseCallback<String> {

  final ResponseCallback<List<Events>> delegate;

  AlarmEventsCallback(ResponseCallback<List<Events>> delegate) {

    this.delegate = delegate;

  }

  @Override
  public void onStart() {

    this.delegate.onStart();

  }

  @Override
  public void onSuccess(String data) {
    try {

      // Nothing is cached, and the parsed list goes straight to the delegate.
      List<Events> list = AlarmApi.utils.parseAlarmEventsList(data);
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
