/*
 * Gives callers one place to read and change stored notifications. The constructor takes the DAO
 * from the shared NotificationDataBase instance and fetches the observable list once. insert and
 * deleteAllNotification pass the DAO call to an AsyncTask, so the database work runs off the
 * calling thread. Writes are not awaited: observers of the LiveData see their effect only once the
 * table has changed.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.Repos;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.NotificationDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.NotificationDataBase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;

import java.util.List;

public class NotificationRepository {

    private NotificationDao notificationDao;
    private LiveData<List<Notification>> allNotifications;

    public NotificationRepository(Application application) {
        NotificationDataBase database = NotificationDataBase.getInstance(application);
        notificationDao = database.notificationDao();
        // Fetched once and shared by every caller of getAllNotifications, so all observers watch
        // the same query.
        allNotifications = notificationDao.getAllNotifications();
    }

    public void insert ( Notification notification ) {
        // Returns before the row is written. Tasks started with execute() run one at a time, so an
        // insert followed by deleteAllNotification runs in that order.
        new InsertNotificationAsyncTask(notificationDao).execute(notification);
    }

    public void deleteAllNotification (){
        new DeleteAllNotificationAsyncTask(notificationDao).execute();
    }

    public LiveData<List<Notification>> getAllNotifications() {
        return allNotifications;
    }


    /**
     * Static, so the task holds only the DAO and not the repository; it writes just the first
     * argument it is given.
     */
    private static class InsertNotificationAsyncTask extends AsyncTask<Notification, Void, Void> {

        private NotificationDao notificationDao;

        private InsertNotificationAsyncTask(NotificationDao notificationDao){
            this.notificationDao = notificationDao;
        }
        @Override
        protected Void doInBackground( Notification... notifications ) {
            notificationDao.insert(notifications[0]);
            return null;
        }
    }

    private static class UpdateNotificationAsyncTask extends AsyncTask<Notification, Void, Void> {

        private NotificationDao notificationDao;

        @Override
        protected Void doInBackground( Notification... notifications ) {
            notificationDao.update(notifications[0]);
            return null;
        }
    }

    private static class DeleteNotificationAsyncTask extends AsyncTask<Notification, Void, Void> {

        private NotificationDao notificationDao;

        @Override
        protected Void doInBackground( Notification... notifications ) {
            notificationDao.delete(notifications[0]);
            return null;
        }
    }

    private static class DeleteAllNotificationAsyncTask extends AsyncTask<Void, Void, Void> {

        private NotificationDao notificationDao;

        private DeleteAllNotificationAsyncTask(NotificationDao notificationDao){
            this.notificationDao = notificationDao;
        }

        @Override
        protected Void doInBackground( Void... voids ) {
            notificationDao.deleteAllNotification();
            return null;
        }
    }

}
