/*
 * Handles the alarm list reply from AlarmApi.loadAlarms. It parses the reply into Alarm objects,
 * stores them through the shared DbHelper under the request's key and load mode, and then hands
 * the same list to the caller.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

import org.json.JSONException;

final class AlarmListCallback implements ResponseCallback<String> {

  final ResponseCallback<List<Alarm>> delegate;
  final String key;
  final Constants.LoadMode moduleType;

  AlarmListCallback(
          ResponseCallback<List<Alarm>> delegate,
          String key,
          Constants.LoadMode moduleType
  ) {
    this.delegate = delegate;
    this.key = key;
    this.moduleType = moduleType;

  }

  @Override
  public void onStart() {
    this.delegate.onStart();
  }

  @Override
  public void onSuccess(String data) {
    try {
      List<Alarm> list = AlarmApi.utils.parseAlarmList(data);
      Log.e("AlarmApi", "alarmRespone" + String.valueOf(list.size()));
      // Storage runs before the delegate is called, and the key and moduleType captured at request
      // time decide where the rows go.
      AlarmApi.alarmDetails.insertAlarmList(list, key, moduleType);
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
