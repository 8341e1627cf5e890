/*
 * Runnable that sets a work order's assignee and assignment group in the local database, then
 * reloads the Workorder, writes both ids into its JSON string and saves that string back. The
 * whole sequence sits inside one try, so a JSONException is printed and ends the run after the
 * column update. The (int) casts keep only the low 32 bits of each long id.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import org.json.JSONException;

class WorkOrderAssignmentUpdater implements Runnable {

    final DbHelper database;
    final long workOrderId;
    final long assignedToId;
    final long assignmentGroupId;

    WorkOrderAssignmentUpdater(DbHelper database, long workOrderId, long assignedToId, long assignmentGroupId) {
        this.database = database;
        this.workOrderId = workOrderId;
        this.assignedToId = assignedToId;
        this.assignmentGroupId = assignmentGroupId;
    }

    @Override
    public void run() {
        try {
            database.workOrderDao.updateWorkOrderAssignment(workOrderId, assignedToId, assignmentGroupId);
            Workorder workOrder = database.workOrderDao.getDataByID(workOrderId);
            if (workOrder != null) {
                workOrder.updateAssigned_to_id((int)assignedToId);
                workOrder.updateAssignment_group_id((int)assignmentGroupId);
                database.workOrderDao.updateWoString(workOrderId, workOrder.getWoString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
