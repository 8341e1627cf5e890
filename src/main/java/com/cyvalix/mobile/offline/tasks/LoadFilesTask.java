/*
 * Loads the file rows stored for one record id on a background thread and hands them to a
 * LoadCallback the same way LoadAllTask does, with an empty list going to onError.
 */
package com.cyvalix.mobile.offline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.modelClasses.offline.dao.OFileDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OfflineFindDao;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;

import java.util.List;

public class LoadFilesTask extends AsyncTask<Object, Void, List<OFile>> {

    private OfflineDatabase database;
    private LoadCallback<OFile> callback;
    private long recordId;

    public LoadFilesTask(Context context, long recordId, LoadCallback<OFile> callback) {
        database = OfflineDbInteraction.getDbInstance(context);
        this.callback = callback;
        this.recordId = recordId;
    }

    @Override
    protected List<OFile> doInBackground(Object... objects) {
        // The DAO that OfflineFindDao returns for OFile is cast to OFileDao to reach
        // getFilesForRecordId. If it were any other type, the cast would throw on the worker
        // thread, nothing here would catch it, and close would not be reached.
        List<OFile> result = ((OFileDao) new OfflineFindDao<>(OFile.class).findDao(database)).getFilesForRecordId(recordId);
        if (!result.isEmpty()) {
            callback.onLoaded(result);
        } else {
            callback.onError("No results found");
        }
        database.close();
        return null;
    }
}
