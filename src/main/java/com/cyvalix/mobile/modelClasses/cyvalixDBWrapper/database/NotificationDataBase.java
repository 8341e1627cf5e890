/*
 * Keeps one lazily built Room database for notifications and exposes NotificationDao; getInstance
 * creates it from the application context on the first call.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.NotificationDao;

public abstract class NotificationDataBase extends RoomDatabase {

    private static NotificationDataBase instance;

    public abstract NotificationDao notificationDao();

    /**
     * The whole method is synchronized, so a plain static field is enough, but every call takes
     * the lock.
     */
    public static synchronized NotificationDataBase getInstance(Context context) {
        if (instance == null) {

            RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(),
                    NotificationDataBase.class, "notification Database");
            // A version change without a migration drops and recreates the tables.
            builder.fallbackToDestructiveMigration();
            instance = (NotificationDataBase) builder.build();
        }
        return instance;
    }

    private static RoomDatabase.Callback roomCallback = new RoomDatabase.Callback() {
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);
        }

    };
}
