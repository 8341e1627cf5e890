/*
 * Delivers the alarm events count to the caller as a long. It reads the count with the same parser
 * method the occurrence count uses.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

final class AlarmEventsCountCallback implements ResponseCallback<String> {

  final ResponseCallback<Long> delegate;

  AlarmEventsCountCallback(ResponseCallback<Long> delegate) {

    this.delegate = delegate;

  }

  @Override
  public void onStart() {

    this.delegate.onStart();

  }

  @Override
  public void onSuccess(String data) {

    // There is no try block, so this path never raises parser_error, and whatever the parser
    // returns is passed on.
    long occurrence = AlarmApi.utils.parseAlarmOccurenceCount(data);

    delegate.onSuccess(occurrence);

  }

  @Override
  public void onError(ErrorType errorType) {

    this.delegate.onError(errorType);

  }
}
