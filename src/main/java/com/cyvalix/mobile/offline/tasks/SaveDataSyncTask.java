/*
 * Queues one offline change as an ODataSync row in the background. The constructor captures the
 * values, and doInBackground copies them onto a new record, inserts it through oDataSyncDao (the
 * DAO OfflineSyncTask deletes sent records from), then closes the database.
 */
package com.cyvalix.mobile.offline.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.offline.ODataSync;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;

public class SaveDataSyncTask extends AsyncTask<Object, Void, String> {

    private OfflineDatabase database;
    /**
     * OfflineSyncTask matches this against the ODataTypes constants. A value matching none of them
     * is deleted there without being sent.
     */
    private int type;
    private String json;
    /**
     * OfflineSyncTask's fallback syncTime when no earlier reply covers the same work order or
     * task.
     */
    private long lastModifiedTime;
    private long offlineModifiedTime;
    private long workOrderId;

    public SaveDataSyncTask(Context context, int type, String json, long lastModifiedTime, long offlineModifiedTime, long workOrderId) {
        database = OfflineDbInteraction.getDbInstance(context);
        this.type = type;
        this.json = json;
        this.lastModifiedTime = lastModifiedTime;
        this.offlineModifiedTime = offlineModifiedTime;
        this.workOrderId = workOrderId;
    }

    @Override
    protected String doInBackground(Object... objects) {
        ODataSync oSync = new ODataSync();
        oSync.setType(type);
        oSync.setOfflineJson(json);
        oSync.setLastModifiedTime(lastModifiedTime);
        oSync.setOfflineModifiedTime(offlineModifiedTime);
        oSync.setWorkOrderId(workOrderId);
        database.oDataSyncDao().insert(oSync);
        database.close();
        return null;
    }
}
