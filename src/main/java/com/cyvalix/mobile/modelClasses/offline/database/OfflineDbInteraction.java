/*
 * Builds the offline database and wipes it. getDbInstance returns a new database object on each
 * call, and nukeOfflineCache clears one such object off the main thread and then closes it.
 */
package com.cyvalix.mobile.modelClasses.offline.database;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public class OfflineDbInteraction<T> {
    private OfflineDatabase db;
    private Class<T> type;

    public static OfflineDatabase getDbInstance(Context context) {
        RoomDatabase.Builder builder;
        // With destructive fallback, a version change that has no migration drops and recreates
        // every table instead of failing.
        builder =
                Room.databaseBuilder(context.getApplicationContext(), OfflineDatabase.class, DatabaseConstants.OFFLINE_DATABASE)
                        .fallbackToDestructiveMigration();

        builder.allowMainThreadQueries();

        return (OfflineDatabase) builder.build();
    }

    public static void nukeOfflineCache(Context context) {
        OfflineDatabase db = getDbInstance(context);
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                db.clearAllTables();
                db.close();
                return null;
            }
        }.execute();
    }
}
