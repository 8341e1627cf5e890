/*
 * Applies a status change to a stored work order. It updates the Workorder's status fields and
 * lock flag, and writes them with the new woString through the owner's workOrderDao. When action
 * is 1 it also records start or end times and merges the id and status into the offline-data JSON.
 * A "Closed" status also sets the view name, and the changed flag is written last. A JSONException
 * stops the writes that have not yet been made.
 */
package com.cyvalix.mobile.util;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import org.json.JSONException;
import org.json.JSONObject;

class WorkOrderStatusRunnable implements Runnable {

    final DbHelper owner;

    final long statusId;
    final long workOrderId;
    final String status;
    final boolean isLocked;
    final int action;
    final long timestamp;
    final boolean isStart;

    WorkOrderStatusRunnable(DbHelper owner, long statusId, long workOrderId, String status, boolean isLocked, int action, long timestamp, boolean isStart) {
        this.owner = owner;
        this.statusId = statusId;
        this.workOrderId = workOrderId;
        this.status = status;
        this.isLocked = isLocked;
        this.action = action;
        this.timestamp = timestamp;
        this.isStart = isStart;
    }

    @Override
    public void run() {
        try {

            Log.d("TAG", "run: " + statusId);
            Workorder workOrder = owner.workOrderDao.getDataByID(workOrderId);

            // An id with no stored work order makes the run a no-op.
            if(workOrder != null) {
                workOrder.updateStatusBaseFields(statusId, status, isLocked);

                owner.workOrderDao.updateWorkorderBaseField(workOrderId,statusId, status, isLocked);
                owner.workOrderDao.updateWoString(workOrderId, workOrder.getWoString());

                JSONObject jsonObject;
                String offlineData = workOrder.getOfflineData();
                // The end time column is set only when status is exactly "Resolved",
                // case-sensitive, and action is 1.
                if (this.status != null && this.status.equals("Resolved") && action == 1) {
                    owner.workOrderDao.updateEndWorkOrderTime(workOrderId,timestamp);
                }

                // isStart, not the status text, decides whether the start time column is written.
                if (action == 1 && isStart){
                    owner.workOrderDao.updateStartWorkOrderTime(workOrderId,timestamp);
                }

                // Example: work order 7 moving to status 5, "Work in Progress", at timestamp 1000
                // adds id 7, status {"id":5} and offlineWorkStart 1000 to the existing JSON and
                // keeps its other keys.
                if (action == 1) {
                    if (offlineData != null) {
                        jsonObject = new JSONObject(offlineData);
                    } else {
                        jsonObject = new JSONObject();
                    }

                    jsonObject.put("id", workOrderId);
                    JSONObject object = new JSONObject();
                    object.put("id", statusId);

                    jsonObject.put("status", object);

                    // Once the status passes this check, Resolved adds offlineWorkEnd and Work in
                    // Progress adds offlineWorkStart, both matched ignoring case; any other status
                    // adds neither.
                    if (!AppUtils.INSTANCE.isEmptyString(status)) {
                        if(this.status.equalsIgnoreCase("Resolved")){
                            jsonObject.put("offlineWorkEnd", timestamp);
                        }

                        if(this.status.equalsIgnoreCase("Work in Progress")){
                            jsonObject.put("offlineWorkStart", timestamp);
                        }
                    }
                    owner.workOrderDao.updateOfflineData(workOrderId, jsonObject.toString());
                }

                // Only an exact "Closed" moves the record to the closed view; for other statuses
                // the view name is left as it is.
                if(this.status != null && this.status.equals("Closed")) {
                    owner.workOrderDao.updateViewName(workOrderId,"closed");
                }

                // Runs for every loaded work order, so an action other than 1 clears the changed
                // flag.
                owner.workOrderDao.updateChanged(workOrderId, action == 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
