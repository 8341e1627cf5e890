/*
 * Runnable that stores a work order's prerequisite status in its column, then reloads the
 * Workorder and copies the status into its JSON string. It returns early when no stored work order
 * is found. A JSONException is printed, and the column keeps the new status while the JSON string
 * stays unchanged.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import org.json.JSONException;

class WorkOrderPreRequisiteUpdater implements Runnable {

    final DbHelper database;
    final long workOrderId;
    final int prerequisiteStatus;

    WorkOrderPreRequisiteUpdater(DbHelper database, long workOrderId, int prerequisiteStatus) {
        this.database = database;
        this.workOrderId = workOrderId;
        this.prerequisiteStatus = prerequisiteStatus;
    }

    @Override
    public void run() {
        try {
            database.workOrderDao.updatePreReq(workOrderId, prerequisiteStatus);
            Workorder workOrder = database.workOrderDao.getDataByID(workOrderId);
            if (workOrder == null) {
                return;
            }

            workOrder.updatePrerequestStatus(prerequisiteStatus);
            database.workOrderDao.updateWoString(workOrderId, workOrder.getWoString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
