/*
 * Wraps the caller's callback for the add-or-update work order services request: start and error
 * are forwarded unchanged, and a success body is logged and must parse as a service list before it
 * is handed on as the same raw string.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

final class AddUpdateWoServicesCallback implements ResponseCallback<String> {

  final ResponseCallback<String> delegate;

  AddUpdateWoServicesCallback(ResponseCallback<String> delegate) {
    this.delegate = delegate;

  }

  @Override
  public void onStart() {
    this.delegate.onStart();
  }

  @Override
  public void onSuccess(String data) {
    Log.e(WorkorderApi2.logTag, "addOrUpdateWOServices: " + data);
    try {
      // parsed only to validate the response
      WorkorderApi2.utils.parseWoServiceList(data);
      delegate.onSuccess(data);
    } catch (JSONException e) {
      e.printStackTrace();
      // A body that fails to parse never reaches onSuccess, and the caller gets parser_error
      // instead.
      this.delegate.onError(ErrorType.parser_error);
    }
  }

  @Override
  public void onError(ErrorType errorType) {
    this.delegate.onError(errorType);
  }
}
