/*
 * Declares the Room database behind the work-order and user-selected-fields DAOs and keeps one
 * process-wide instance, built on the first call to getDatabase. Callers then reach the data
 * through the two DAO getters.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.UserSelectedFieldsDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LocalNewDatabase extends RoomDatabase {

    private static final int NUMBER_OF_THREADS = 4;

    public static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    private static volatile LocalNewDatabase INSTANCE;


    public abstract WorkOrderDao getWorkOrderDao();

    public abstract UserSelectedFieldsDao getUserSelectedFieldsDao();


    /**
     * Double-checked locking on the volatile INSTANCE: the second null check stops two racing
     * threads from each building a database.
     */
    public static LocalNewDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (LocalNewDatabase.class) {
                if (INSTANCE == null) {
                    RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), LocalNewDatabase.class, DatabaseConstants.LOCAL_DATABASE);
                    // A schema version change drops the local data.
                    builder.fallbackToDestructiveMigration();
                    // DAO calls are permitted on the UI thread.
                    builder.allowMainThreadQueries();
                    INSTANCE = (LocalNewDatabase) builder.build();
                }
            }
        }
        return INSTANCE;
    }


    public interface TaskResult {
        void result(boolean isSucces);
    }

}
