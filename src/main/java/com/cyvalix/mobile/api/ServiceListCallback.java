/*
 * Parses the service list reply from ServiceApi.loadServices into Services objects for the caller
 * and logs the raw body first. A JSONException becomes parser_error, and start and error pass
 * straight through.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.Services;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class ServiceListCallback implements ResponseCallback<String> {

  final ResponseCallback<List<Services>> delegate;

  ServiceListCallback(ResponseCallback<List<Services>> delegate) {
    this.delegate = delegate;

  }

  @Override
  public void onStart() {
    this.delegate.onStart();
  }

  @Override
  public void onSuccess(String data) {
    // The body is logged before parsing, so a reply that fails to parse is still recorded.
    Log.e(ServiceApi.logTag, data);
    try {
      List<Services> list = ServiceApi.utils.parseServiceList(data);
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
