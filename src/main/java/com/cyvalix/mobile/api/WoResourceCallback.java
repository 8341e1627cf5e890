/*
 * Parses the reply from WoResourceApi.loadWoResource into one WoResource and delivers it to the
 * caller. JSON that fails to parse becomes parser_error, and start and error are forwarded
 * unchanged.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

final class WoResourceCallback implements ResponseCallback<String> {

  final ResponseCallback<WoResource> delegate;

  WoResourceCallback(ResponseCallback<WoResource> delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onStart() {
    this.delegate.onStart();
  }

  @Override
  public void onSuccess(String data) {
    try {
      WoResource woResource = WoResourceApi.utils.pareseWoResource(data);
      // Nothing is stored, and the object goes only to the delegate.
      delegate.onSuccess(woResource);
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
