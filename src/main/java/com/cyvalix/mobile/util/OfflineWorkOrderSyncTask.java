package com.cyvalix.mobile.util;

import android.os.AsyncTask;

import com.cyvalix.mobile.modelClasses.offline.OWorkOrder;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.tasks.AddWorkorderTask;

import java.util.List;

/**
 * Sends locally stored offline work orders to the server, then clears them from the offline
 * database; each one whose upload fails is stored again by its WorkOrderSyncCallback.
 */
class OfflineWorkOrderSyncTask extends AsyncTask<String, String, String> {

    final OfflineSyncManager owner;

    OfflineWorkOrderSyncTask(OfflineSyncManager owner) {
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... strings) {
        OfflineDatabase offlineDatabase = OfflineDbInteraction.getDbInstance(owner.context);
        List<OWorkOrder> workOrders = offlineDatabase.oWorkOrderDao().getOfflineWorkOrders();

        for (OWorkOrder offlineWorkOrder : workOrders) {
            // Each work order gets its own AddWorkorderTask, with "0" passed as the second
            // argument.
            new AddWorkorderTask(owner.context, offlineWorkOrder.getAttachments(),new WorkOrderSyncCallback(this, offlineWorkOrder))
                    .execute(offlineWorkOrder.getParamMap(), String.valueOf(0));
        }

        // The table is cleared once the tasks are started; they run after this task on the same
        // serial executor, so a failed one is stored again after the clear. The database is
        // closed afterwards.
        offlineDatabase.oWorkOrderDao().nukeTable();
        offlineDatabase.close();
        return null;
    }
}
