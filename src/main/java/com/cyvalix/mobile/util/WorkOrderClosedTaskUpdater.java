/*
 * Runnable that stores a work order's closed-task count in its column, then reloads the Workorder,
 * copies the count into its JSON string and writes that back. A work order missing after the
 * update skips the JSON step. The (int) cast keeps only the low 32 bits of the count.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import org.json.JSONException;

class WorkOrderClosedTaskUpdater implements Runnable {

    final DbHelper database;
    final long workOrderId;
    final long closedTaskCount;

    WorkOrderClosedTaskUpdater(DbHelper database, long workOrderId, long closedTaskCount) {
        this.database = database;
        this.workOrderId = workOrderId;
        this.closedTaskCount = closedTaskCount;
    }

    @Override
    public void run() {
        try {
            database.workOrderDao.updateWorkOrderNoOfClosedTask(workOrderId, closedTaskCount);
            Workorder workOrder = database.workOrderDao.getDataByID(workOrderId);
            if (workOrder != null) {
                workOrder.updateNoOfClosedTask((int)closedTaskCount);
                database.workOrderDao.updateWoString(workOrderId, workOrder.getWoString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
