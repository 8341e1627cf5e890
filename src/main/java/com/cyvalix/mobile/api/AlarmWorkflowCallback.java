/*
 * Parses the alarm workflow reply from AlarmApi.loadAlarmWorkflow into a String-to-Long map and
 * passes it to the caller. JSON that fails to parse becomes parser_error, and start and error
 * events are forwarded as they arrive.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.HashMap;

import org.json.JSONException;

final class AlarmWorkflowCallback implements ResponseCallback<String> {

  final ResponseCallback<HashMap<String, Long>> delegate;

  AlarmWorkflowCallback(ResponseCallback<HashMap<String, Long>> delegate) {

    this.delegate = delegate;

  }

  @Override
  public void onStart() {

    this.delegate.onStart();

  }

  @Override
  public void onSuccess(String data) {

    try {

      HashMap<String, Long> hashMap = AlarmApi.utils.parseAlarmWorkFlow(data);
      // The log records only the number of entries, not the body.
      Log.e("AlarmApi", "AlarmWorkflow" + String.valueOf(hashMap.size()));
      delegate.onSuccess(hashMap);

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
