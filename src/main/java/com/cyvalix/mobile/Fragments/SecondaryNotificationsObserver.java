/*
 * Hands each observed notification list to the adapter of the fragment held by the given
 * NotificationsCallback. The fragment is read at each change, so it must be set on the controller
 * by then.
 */
package com.cyvalix.mobile.Fragments;

import androidx.lifecycle.Observer;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;

import java.util.List;

class SecondaryNotificationsObserver implements Observer<List<Notification>> {

  final NotificationsCallback controller;

  SecondaryNotificationsObserver(NotificationsCallback controller) {
    this.controller = controller;
  }

  @Override
  public void onChanged(List<Notification> notifications) {
    controller.notificationFragment.notificationAdapter.setNotifications(notifications);
  }
}
