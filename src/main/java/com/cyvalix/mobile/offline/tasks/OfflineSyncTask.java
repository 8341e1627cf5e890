/*
 * Replays ODataSync records of four types: work order updates, task status updates, task input
 * updates and close-all requests. A record of any other type is sent nowhere but is still deleted.
 * While looping, the task fills three maps from server replies and record times, and later records
 * for the same work order or task read them to choose the syncTime they send. The constructor
 * shows a dialog, so it needs an Activity context.
 */
package com.cyvalix.mobile.offline.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.modelClasses.offline.ODataSync;
import com.cyvalix.mobile.modelClasses.offline.ODataTypes;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends queued offline changes to the server one at a time, in list order. Server results are
 * collected, then applied to DbHelper in onPostExecute.
 */
public class OfflineSyncTask extends AsyncTask<Object, Void, String> {

    private LocalBroadcastManager localBroadcastManager;
    private OfflineDatabase database;
    private List<ODataSync> syncRecords;
    /**
     * Work orders parsed from WO_UPDATE replies, keyed by the id in the reply. A later reply for
     * the same id replaces the value but keeps its first place in the LinkedHashMap order.
     */
    private Map<Long, Workorder> updatedWorkOrders = new LinkedHashMap<>();
    /**
     * Work order id to the latest known modified time. It is set by status updates, close-all
     * requests and task input replies, and it wins over updatedWorkOrders when a later WO_UPDATE
     * picks its syncTime.
     */
    private Map<Long, Long> updatedWorkOrderTimes = new LinkedHashMap<>();
    /**
     * Task id to the task from the latest TASK_INPUT_UPDATE reply. Its modified time becomes the
     * syncTime of later input updates for that task.
     */
    private Map<Long, WorkorderTask> updatedTasks = new LinkedHashMap<>();
    private ProgressDialogHelper progressHelper = ProgressDialogHelper.INSTANCE;
    private DbHelper workOrderUpdater = DbHelper.INSTANCE;

    public OfflineSyncTask(Context context, List<ODataSync> syncRecords) {
        // The context is cast to Activity, so any other Context throws ClassCastException here,
        // before the task runs.
        progressHelper.showProgressDialog((Activity) context, null, "Syncing data with server...");
        database = OfflineDbInteraction.getDbInstance(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        this.syncRecords = syncRecords;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressHelper.hideProgressDialog();
        // Applied on the main thread in three passes: full work orders, then work orders that
        // carry only an id and a time, then tasks. For a work order in both maps, the time-only
        // update is therefore the later write.
        for (Map.Entry<Long, Workorder> entry : updatedWorkOrders.entrySet()) {
            workOrderUpdater.updateWorkOrder(entry.getValue(), false);
        }
        for (Map.Entry<Long, Long> entry : updatedWorkOrderTimes.entrySet()) {
            Workorder workorder = new Workorder();
            workorder.setId(entry.getKey());
            workorder.setModifiedTime(entry.getValue());
            workOrderUpdater.updateWorkOrder(workorder, true);
        }
        for (Map.Entry<Long, WorkorderTask> entry : updatedTasks.entrySet()) {
            workOrderUpdater.updateTask(entry.getValue());
        }
        // Sent once the collected results have been applied.
        Intent syncIntent = new Intent("OFFLINE_SYNC");
        localBroadcastManager.sendBroadcast(syncIntent);
    }

    @Override
    protected String doInBackground(Object... strings) {
        // Each record is handled on its own. An exception is printed and the record is kept,
        // so a failed send is retried on a later sync.
        for (ODataSync offlineData : syncRecords) {
            try {
                Log.e(String.valueOf(offlineData.getId()), offlineData.getType() + " -> " + offlineData.getOfflineJson());
                if (offlineData.getType() == ODataTypes.WO_UPDATE) {
                    Map<String, String> paramMap = new LinkedHashMap<>();
                    Type type = new MapTypeToken().getType();
                    paramMap = new Gson().fromJson(offlineData.getOfflineJson(), type);
                    // The work order id comes from the form key id[0]. A missing or empty value
                    // becomes -1, and a non-numeric one fails to parse and also leaves -1.
                    String woId = paramMap.get("id[0]");
                    woId = AppUtils.INSTANCE.isEmptyString(woId) ? "-1" : woId;
                    long workOrderId = -1;
                    try {
                        workOrderId = Long.parseLong(woId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("workorderOfflineTime", String.valueOf(offlineData.getOfflineModifiedTime()));
                    paramMap.put("workorder.offlineModifiedTime", String.valueOf(offlineData.getOfflineModifiedTime()));
                    // Prefer the modified time returned by an earlier sync of the same work order
                    long syncTime = -1;
                    // Example: with lastModifiedTime 1000, offlineModifiedTime 900 and no earlier
                    // result, syncTime is 1000. If an earlier status update stored 1500, it is
                    // 1500. If offlineModifiedTime is 2000, the max below makes it 2000.
                    if ((updatedWorkOrders.get(workOrderId) == null) && (updatedWorkOrderTimes.get(workOrderId) == null)) {
                        syncTime = offlineData.getLastModifiedTime();
                    } else {
                        if (updatedWorkOrderTimes.get(workOrderId) != null) {
                            syncTime = updatedWorkOrderTimes.get(workOrderId);
                        } else if (updatedWorkOrders.get(workOrderId) != null) {
                            syncTime = updatedWorkOrders.get(workOrderId).getModifiedTime();
                        }
                    }
                    syncTime = (offlineData.getOfflineModifiedTime() > syncTime) ? offlineData.getOfflineModifiedTime() : syncTime;
                    paramMap.put("workorder.syncTime", String.valueOf(syncTime));
                    String result = AppUtils.INSTANCE.updateWorkorder(paramMap, new ArrayList<>(), new ArrayList<>());
                    // A failure to parse the reply is printed here and never reaches the outer
                    // catch, so the record is still deleted even though no work order was
                    // collected.
                    try {
                        JSONObject workorderJSON = new JSONObject(result);
                        if (workorderJSON.has("result")) {
                            JSONObject resultJSON = workorderJSON.optJSONObject("result");
                            if (resultJSON != null && resultJSON.has("workorder")) {
                                JSONObject workorder = resultJSON.optJSONObject("workorder");
                                Workorder workOrderObj = new Workorder().fromJSON(workorder);
                                // Keyed by the id in the reply, not by workOrderId parsed from the
                                // request.
                                updatedWorkOrders.put(workOrderObj.getId(), workOrderObj);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (offlineData.getType() == ODataTypes.TASK_STATUS_UPDATE) {
                    Log.e("taskupdateOfflineTime", String.valueOf(offlineData.getOfflineModifiedTime()));
                    AppUtils.INSTANCE.postTaskStatusUpdate(offlineData.getOfflineJson());
                    // Stores this record's lastModifiedTime, replacing any time an earlier record
                    // stored for the work order.
                    updatedWorkOrderTimes.put(offlineData.getWorkOrderId(), offlineData.getLastModifiedTime());
                } else if (offlineData.getType() == ODataTypes.TASK_INPUT_UPDATE) {
                    // Each taskContextList entry gets offlineModifiedTime and a syncTime. The
                    // syncTime is the modified time of an earlier reply for the same task id, or
                    // else the record's lastModifiedTime. An entry whose id is missing or
                    // non-numeric is looked up as -1.
                    JSONObject taskUpdateModel = new JSONObject();
                    JSONObject taskJSON = new JSONObject(offlineData.getOfflineJson());
                    if (taskJSON.has("taskContextList")) {
                        JSONArray taskUpdateList = taskJSON.optJSONArray("taskContextList");
                        for (int i = 0; i < taskUpdateList.length(); i++) {
                            // An element that is not a JSON object throws ClassCastException,
                            // which the outer catch handles, so the record is kept.
                            JSONObject jsonObject = (JSONObject) taskUpdateList.get(i);
                            if (jsonObject != null) {
                                String idText = jsonObject.optString("id", "-1");
                                idText = AppUtils.INSTANCE.isEmptyString(idText) ? "-1" : idText;
                                long id = -1;
                                try {
                                    id = Long.parseLong(idText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.e("taskOfflineTime", String.valueOf(offlineData.getOfflineModifiedTime()));
                                jsonObject.put("offlineModifiedTime", String.valueOf(offlineData.getOfflineModifiedTime()));
                                if (updatedTasks.get(id) != null) {
                                    jsonObject.put("syncTime", String.valueOf(updatedTasks.get(id).getModifiedTime()));
                                } else {
                                    jsonObject.put("syncTime", String.valueOf(offlineData.getLastModifiedTime()));
                                }
                                // taskUpdateModel holds only taskContextList, so any other
                                // top-level key of the queued JSON is left out of the text posted
                                // below.
                                taskUpdateModel.put("taskContextList", taskUpdateList);
                                // The queued JSON is replaced by a taskContextList holding every
                                // entry updated so far.
                                offlineData.setOfflineJson(taskUpdateModel.toString());
                            }
                        }
                    }
                    String responseText = AppUtils.INSTANCE.postTaskInputValue(offlineData.getOfflineJson(), true);
                    JSONObject response = new JSONObject(responseText);
                    // optInt gives 0 when responseCode is absent, so a reply without it is read
                    // the same as code 0. Any other code collects nothing, yet the record is still
                    // deleted.
                    int responseCode = response.optInt("responseCode");
                    WorkorderTask task = new WorkorderTask();
                    if (responseCode == 0) {
                        JSONObject result = response.optJSONObject("result");
                        if (result != null) {
                            JSONArray tasks = result.optJSONArray("tasks");
                            if (tasks != null) {
                                for (int i = 0; i < tasks.length(); i++) {
                                    JSONObject taskJson = (JSONObject) tasks.get(i);
                                    task = new WorkorderTask().fromJSON(taskJson);
                                    if (task != null) {
                                        updatedTasks.put(task.getId(), task);
                                        // When the reply holds several tasks, the work order's
                                        // time ends up as the modified time of the last one.
                                        updatedWorkOrderTimes.put(offlineData.getWorkOrderId(), task.getModifiedTime());
                                    }
                                }
                            }
                        }
                    }
                } else if (offlineData.getType() == ODataTypes.TASK_CLOSE_ALL) {
                    AppUtils.INSTANCE.postCloseAllTasksSync(offlineData.getOfflineJson());
                    // Same bookkeeping as a status update: the record's lastModifiedTime becomes
                    // the work order's time.
                    updatedWorkOrderTimes.put(offlineData.getWorkOrderId(), offlineData.getLastModifiedTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            // Deleted only when the send did not throw.
            database.oDataSyncDao().deleteSyncDataById(offlineData.getId());
        }
        progressHelper.hideProgressDialog();
        // The database is closed here; onPostExecute writes through DbHelper, not through this
        // database.
        database.close();
        return null;
    }
}
