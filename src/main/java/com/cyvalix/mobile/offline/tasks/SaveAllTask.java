package com.cyvalix.mobile.offline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.offline.dao.BaseDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OfflineFindDao;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;

import java.util.List;

/**
 * Inserts a list of any offline entity type through the DAO that OfflineFindDao returns for that
 * class.
 */
public class SaveAllTask<T> extends AsyncTask<Object, Void, List<String>> {

    private OfflineDatabase database;
    private List<T> items;
    private Class<T> type;
    private boolean clearFirst;

    public SaveAllTask(Context context, Class<T> type, final List<T> items, boolean clearFirst) {
        database = OfflineDbInteraction.getDbInstance(context);
        this.type = type;
        this.items = items;
        this.clearFirst = clearFirst;
    }

    private Class<T> getType() {
        return type;
    }

    @Override
    protected List<String> doInBackground(Object... objects) {
        BaseDao baseDao = new OfflineFindDao<>(getType()).findDao(database);
        // With clearFirst the DAO's clearAndInsertAll is used in one transaction, so items can
        // replace the stored rows and a failed insert keeps them; otherwise they are only added.
        if (clearFirst) {
            database.runInTransaction(() -> baseDao.clearAndInsertAll(items));
        } else {
            baseDao.insertAll(items);
        }
        database.close();
        return null;
    }
}
