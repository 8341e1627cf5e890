/*
 * Gives a screen insert, delete-all and observe access to stored notifications. Every call goes
 * straight to one repository, which is built from the application when the view model is created.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.Repos.NotificationRepository;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;

import java.util.List;

/**
 * Holds the notification list for the screen across configuration changes; storage goes through
 * {@link NotificationRepository}.
 */
public class NotificationViewModel extends AndroidViewModel {

    private final NotificationRepository repository;

    public NotificationViewModel(@NonNull Application application) {
        super(application);
        // The repository gets the Application rather than an Activity, matching the view model's
        // own lifetime across screen rotations.
        repository = new NotificationRepository(application);
    }

    public void insert(Notification notification) {
        repository.insert(notification);
    }

    public void deleteAllNotification() {
        repository.deleteAllNotification();
    }

    /**
     * Hands back the repository's LiveData unchanged, so the list reaches the screen through an
     * observer rather than as a plain return value.
     */
    public LiveData<List<Notification>> getAllNotifications() {
        return repository.getAllNotifications();
    }
}
