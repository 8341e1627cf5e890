package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

/**
 * This class converts Alarm JSON received from {@link AlarmApi#loadAlarmSummary(Context, String, String, ResponseCallback)}
 * into Alarm Object and gives the object to Caller
 * @see Alarm
 * @see AlarmApi
 */
final class AlarmCallback implements ResponseCallback<String> {

  final ResponseCallback<Alarm> delegate;
  final String alarmId;

  AlarmCallback(ResponseCallback<Alarm> delegate, String alarmId) {
    this.delegate = delegate;
    this.alarmId = alarmId;
  }

  @Override
  public void onStart() {
    this.delegate.onStart();
  }

  @Override
  public void onSuccess(String data) {
    // The alarm is stored under alarmId before the caller is notified. If parsing fails, the store
    // is untouched and only parser_error is reported.
    try {
      Alarm list = AlarmApi.utils.parseAlarm(data);
      AlarmApi.alarmDetails.insertAlarmByid(list,alarmId);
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
