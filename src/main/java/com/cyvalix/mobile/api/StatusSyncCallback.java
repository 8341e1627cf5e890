/*
 * Refreshes the offline statuses for one key from the loadStatuses reply and then hands the parsed
 * list to the caller.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.Status;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

final class StatusSyncCallback implements ResponseCallback<String> {

  final String key;
  final ResponseCallback<List<Status>> delegate;

  StatusSyncCallback(String key, ResponseCallback<List<Status>> delegate) {
    this.key = key;
    this.delegate = delegate;
  }

  /**
   * onStart is not forwarded, so the caller sees only success or error.
   */
  @Override
  public void onStart() {

  }

  @Override
  public void onSuccess(String data) {
    List<Status> statuses = StatusApi.utils.parseStatusList(data, key);
    // Deleting first turns the insert into a full replacement of this key's statuses.
    StatusApi.database.statusDao().deleteStatusByModule(key);
    StatusApi.database.statusDao().insertAll(statuses);
    delegate.onSuccess(statuses);
  }

  @Override
  public void onError(ErrorType errorType) {
    delegate.onError(errorType);
  }
}
