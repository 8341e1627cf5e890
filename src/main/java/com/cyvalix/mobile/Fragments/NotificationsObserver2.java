/*
 * Hands each notification list delivered to this observer to NotificationListFragment's adapter
 * through setNotifications.
 */
package com.cyvalix.mobile.Fragments;

import androidx.lifecycle.Observer;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;

import java.util.List;

class NotificationsObserver2 implements Observer<List<Notification>> {

  final NotificationListFragment fragment;

  NotificationsObserver2(NotificationListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(List<Notification> notifications) {
    // Runs on every change the observed source reports, so the adapter gets each new list as it
    // arrives.
    fragment.notificationAdapter.setNotifications(notifications);
  }
}
