/*
 * Forwards start, success and error to the wrapped callback without change. It serves requests
 * whose raw string reply the caller handles itself, such as AlarmApi.updateAlarmStatus.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

final class PassThroughCallback implements ResponseCallback<String> {

  final ResponseCallback<String> delegate;

  PassThroughCallback(ResponseCallback<String> delegate) {

    this.delegate = delegate;

  }

  @Override
  public void onStart() {

    this.delegate.onStart();

  }

  @Override
  public void onSuccess(String data) {

    this.delegate.onSuccess(data);

  }

  @Override
  public void onError(ErrorType errorType) {

    this.delegate.onError(errorType);

  }
}
