/*
 * Declares the notification store's operations: single-row insert, update and delete, removal of
 * every row, and a list exposed as LiveData for observing.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao;

import androidx.lifecycle.LiveData;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;

import java.util.List;

public interface NotificationDao {

    void insert( Notification notification);

    void update( Notification notification);

    void delete( Notification notification);

    void deleteAllNotification();

    LiveData<List<Notification>> getAllNotifications();

}
