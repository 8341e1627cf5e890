/*
 * Deletes all rows from every table of the offline database on a background thread, then closes
 * it. The constructor only fetches the database, and the String result is always null.
 */
package com.cyvalix.mobile.offline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;

public class ClearDatabaseTask extends AsyncTask<Object, Void, String> {

    private OfflineDatabase database;

    public ClearDatabaseTask(Context context) {
        database = OfflineDbInteraction.getDbInstance(context);
    }

    @Override
    protected String doInBackground(Object... objects) {
        database.clearAllTables();
        database.close();
        return null;
    }
}
