/*
 * Marks a stored work order as closed with a given status in the local database. It loads the
 * Workorder by id through the owner's workOrderDao, updates its status and serialized woString,
 * then writes the base fields, the changed flag and the view name "closed". A given signature file
 * name is written with the refreshed woString in one transaction. When action is 1, the
 * offline-data JSON gets the id and status id and is saved through OfflineDataUpdateRunnable in a
 * transaction.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import org.json.JSONException;
import org.json.JSONObject;

class WorkOrderCloseRunnable implements Runnable {

    final DbHelper owner;

    final long workOrderId;
    final long statusId;
    final String status;
    final int action;
    final String signatureFileName;

    WorkOrderCloseRunnable(DbHelper owner, long workOrderId, long statusId, String status, int action, String signatureFileName) {
        this.owner = owner;
        this.workOrderId = workOrderId;
        this.statusId = statusId;
        this.status = status;
        this.action = action;
        this.signatureFileName = signatureFileName;
    }

    @Override
    public void run() {
        JSONObject jsonObject;
        Workorder workOrder = owner.workOrderDao.getDataByID(workOrderId);
        // An id with no stored work order makes the whole run a no-op.
        if(workOrder != null) {
            workOrder.setStatusId(statusId);
            workOrder.setStatus(status);
            // Action 1 marks the record as changed and any other value clears the flag, both here
            // and in updateChanged below.
            workOrder.setChanged(action == 1);
            try {
                // If building the JSON fails, the woString write is skipped, but the column
                // updates below still run.
                workOrder.updateStatusBaseFields(statusId, status, null);
                owner.workOrderDao.updateWoString(workOrderId, workOrder.getWoString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The lock value is read back from the loaded work order rather than taken from a
            // parameter.
            owner.workOrderDao.updateWorkorderBaseField(workOrderId, statusId, status, workOrder.isRecordLocked());
            owner.workOrderDao.updateChanged(workOrderId, action == 1);
            owner.workOrderDao.updateViewName(workOrderId, "closed");

            workOrder.setViewName("closed");

            if(signatureFileName!= null) {
                // Runs the object update and both DAO writes in one transaction, so
                // signatureFileName and woString are stored together; an exception inside is
                // caught and printed and does not leave run.
                AppDelegate.instance.getLocalDatabase().runInTransaction(() -> {
                    try {
                        workOrder.updateSignatureFileName(signatureFileName);
                        owner.workOrderDao.updateSignatureFileName(workOrderId, signatureFileName);
                        owner.workOrderDao.updateWoString(workOrderId, workOrder.getWoString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }


            String offlineData = workOrder.getOfflineData();
            // Example: with no earlier offline data, work order 7 and status 3 give
            // {"id":7,"status":{"id":3}}; other keys already in offlineData are kept and these two
            // are overwritten.
            if (action == 1) {
                try {
                    if (offlineData != null) {
                        jsonObject = new JSONObject(offlineData);
                    } else {
                        jsonObject = new JSONObject();
                    }

                    jsonObject.put("id", workOrderId);
                    JSONObject object = new JSONObject();
                    object.put("id", statusId);

                    jsonObject.put("status", object);

                    AppDelegate.instance.getLocalDatabase().runInTransaction(new OfflineDataUpdateRunnable(this, jsonObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
