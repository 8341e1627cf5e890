/*
 * Receives the start, error and success events of a notification list refresh for
 * NotificationListFragment. All three handlers have empty bodies, so a refresh reported here
 * changes nothing on screen.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class NotificationsRefreshCallback implements ResponseCallback<List<Notification>> {

  final NotificationListFragment fragment;

  NotificationsRefreshCallback(NotificationListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onError(ErrorType errorType) {

  }

  @Override
  public void onSuccess(List<Notification> data) {

  }
}
