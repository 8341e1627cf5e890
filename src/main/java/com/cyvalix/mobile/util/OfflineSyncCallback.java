/*
 * Receives the loaded ODataSync records for the owning sync manager and starts an OfflineSyncTask
 * to send them. When nothing is loaded, it broadcasts a local OFFLINE_SYNC intent at once instead
 * of starting a task.
 */
package com.cyvalix.mobile.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvalix.mobile.modelClasses.offline.ODataSync;
import com.cyvalix.mobile.offline.tasks.LoadCallback;
import com.cyvalix.mobile.offline.tasks.OfflineSyncTask;

import java.util.List;

class OfflineSyncCallback implements LoadCallback<ODataSync> {

    final OfflineSyncManager owner;

    OfflineSyncCallback(OfflineSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<ODataSync> result) {
        if (!result.isEmpty()){
            new OfflineSyncTask(owner.context, result).execute();
        }else {
            Intent intent = new Intent("OFFLINE_SYNC");
            LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
        }
    }

    @Override
    public void onError(String message) {
        // The error message is dropped, and a load failure gets the same broadcast as an empty
        // result.
        Intent intent = new Intent("OFFLINE_SYNC");
        LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
    }
}
