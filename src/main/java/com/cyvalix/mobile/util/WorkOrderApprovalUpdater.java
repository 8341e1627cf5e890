/*
 * Runnable that records the approval result and approval flow id of one work order in the local
 * database. The DAO column update runs first. The stored Workorder is then reloaded, its JSON
 * string gets the new flow id and is written back, keeping the column and the JSON in step. The
 * DAO update sits outside the try, so only the JSON step's JSONException is caught; a missing work
 * order skips that step.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import org.json.JSONException;

class WorkOrderApprovalUpdater implements Runnable {

    final DbHelper database;
    final long workOrderId;
    final boolean approved;
    final long approvalFlowId;

    WorkOrderApprovalUpdater(DbHelper database, long workOrderId, boolean approved, long approvalFlowId) {
        this.database = database;
        this.workOrderId = workOrderId;
        this.approved = approved;
        this.approvalFlowId = approvalFlowId;
    }

    @Override
    public void run() {
        database.workOrderDao.updateApprovalStatusOfWo(workOrderId, approved, approvalFlowId);
        Workorder workOrder = database.workOrderDao.getDataByID(workOrderId);
        if (workOrder != null) {
            try {
                workOrder.updateApprovalFlowId(approvalFlowId);
                database.workOrderDao.updateWoString(workOrderId, workOrder.getWoString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
