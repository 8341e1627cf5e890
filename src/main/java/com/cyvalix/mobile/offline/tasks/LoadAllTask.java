/*
 * Reads every row of one entity type from the offline database on a background thread. The Class
 * passed in picks the DAO through OfflineFindDao, the getAll result goes to the callback, and the
 * database is closed afterwards.
 */
package com.cyvalix.mobile.offline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.offline.dao.OfflineFindDao;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;

import java.util.List;

public class LoadAllTask<T> extends AsyncTask<Object, Void, List<String>> {

    private OfflineDatabase database;
    private Class<T> type;
    private LoadCallback<T> callback;


    public LoadAllTask(Context context, Class<T> type, LoadCallback<T> callback) {
        database = OfflineDbInteraction.getDbInstance(context);
        this.type = type;
        this.callback = callback;
    }

    private Class<T> getType() {
        return type;
    }

    @Override
    protected List<String> doInBackground(Object... objects) {
        List<T> result = new OfflineFindDao<>(getType()).findDao(database).getAll();
        // A non-empty list goes to onLoaded, and an empty one to onError with No results found.
        // Both run on the worker thread, before the database is closed.
        if (!result.isEmpty()) {
            callback.onLoaded(result);
        } else {
            callback.onError("No results found");
        }
        database.close();
        return null;
    }
}
