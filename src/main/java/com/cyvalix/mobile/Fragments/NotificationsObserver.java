/*
 * Lifecycle observer that passes each new notification list to NotificationListFragment's adapter,
 * so the list on screen follows the observed data.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;

import java.util.List;

class NotificationsObserver implements androidx.lifecycle.Observer<List<Notification>> {

    final NotificationListFragment fragment;

    NotificationsObserver(NotificationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Notification> notifications) {
        this.fragment.notificationAdapter.setNotifications(notifications);
    }
}
