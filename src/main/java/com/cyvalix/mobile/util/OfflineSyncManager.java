/*
 * Uploads locally stored offline changes to the server, then starts loading all OFile and
 * ODataSync records through callbacks. syncOfflineData is the entry point. It reads created work
 * orders and work requests from the local database, builds JSON payloads from edited work orders
 * and tasks, gathers attachment paths for each created item and starts the upload tasks. Each
 * upload task is built with a callback that is given this manager, so the lists, maps and payloads
 * here are state those callbacks share. The Context must be an Activity, because the dialog and
 * network-message calls cast it.
 */
package com.cyvalix.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.cyvalix.mobile.adapters.OfflineSyncTask;
import com.cyvalix.mobile.adapters.WorkOrderSyncTask;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.modelClasses.offline.ODataSync;
import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.tasks.AddWorkRequestTask;
import com.cyvalix.mobile.tasks.AddWorkorderTask;
import com.cyvalix.mobile.offline.tasks.LoadAllTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineSyncManager {

    Context context;

    /**
     * Shared singletons: the progress dialog, the local database and the network and task-state
     * checks used by every upload method.
     */
    ProgressDialogHelper dialogHelper = ProgressDialogHelper.INSTANCE;
    DbHelper offlineDatabase = DbHelper.INSTANCE;
    AppUtils networkHelper = AppUtils.INSTANCE;
    String errorMessage = "";
    String statusMessage = "";
    JSONObject workOrderPayload;
    AppDelegate appPreferences = AppDelegate.instance;
    private JSONObject taskPayload;
    String syncMessage;
    private WorkOrderSyncTask workOrderSyncTask;
    private OfflineSyncTask taskSyncTask;
    private AddWorkorderTask workOrderAttachmentUploadTask;
    private AddWorkRequestTask workRequestAttachmentUploadTask;

    /**
     * Set by syncOfflineData: true when any edit list or created item exists, false otherwise.
     */
    boolean hasPendingChanges = false;
    private List<Workorder> workOrders = new ArrayList<>();
    /**
     * Keyed by local row id; the value lists attachment file paths read from the adat_path column.
     */
    private Map<Long, List<String>> workOrderAttachments = new HashMap<>();
    private Map<Long, List<String>> workRequestAttachments = new HashMap<>();
    private List<WorkRequest> workRequests = new ArrayList<>();

    public OfflineSyncManager(Context context) {
        this.context = context;
        workOrders = new ArrayList<Workorder>();
        // A new manager starts with isOfflineSynced true; syncOfflineData resets it to false only
        // when nothing is pending.
        appPreferences.storeValue("isOfflineSynced", true);
        appPreferences.storeValue("isLastPage", false);
    }

    /**
     * The addAll runs synchronously, so workOrders is filled before syncOfflineData reaches
     * loadWorkOrderAttachments.
     */
    private void loadCreatedWorkOrders() {
        workOrders.addAll(AppDelegate.instance.getWorkOrderDao().getByViewName("created_workorders", true));

        new OfflineWorkOrderSyncTask(this).execute();

    }

    private void loadOfflineWorkRequests() {
        // The open work requests created offline are read through a loader run on the calling
        // thread, since loadInBackground is called directly; one WorkRequest is built per cursor
        // row.
        CursorLoader cursorLoader = offlineDatabase.getOfflineCreatedWorkrequest("open");
        if (cursorLoader != null) {
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    workRequests.add(new WorkRequest().getWorkrequestfromCursor(cursor));
                }
                // The cursor is closed once all rows have been copied into WorkRequest objects.
                cursor.close();
            }
        }

    }

    /**
     * Queries the workorder attachments of each created work order and stores a list for every row
     * id, even an empty one, before starting one upload that carries all work orders. Nothing runs
     * when workOrders is empty.
     */
    private void loadWorkOrderAttachments() {
        if (workOrders.size() > 0) {
            for (int x = 0; x < workOrders.size(); x++) {
                List<String> fileNames = new ArrayList<>();
                CursorLoader cursorLoader = offlineDatabase.getOfflineWorkorderAttachment(workOrders.get(x).getRow_id(), "workorder");
                Cursor cursor = cursorLoader.loadInBackground();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        fileNames.add(cursor.getString(cursor.getColumnIndex("adat_path")));
                    }
                    cursor.close();
                }
                workOrderAttachments.put(workOrders.get(x).getRow_id(), fileNames);
            }
            uploadWorkOrders();
        }
    }

    /**
     * Mirrors loadWorkOrderAttachments for work requests, using the attachment type
     * workorderrequest and the request's own row id.
     */
    private void loadWorkRequestAttachments() {
        if (workRequests.size() > 0) {
            for (int x = 0; x < workRequests.size(); x++) {
                List<String> fileNames = new ArrayList<>();
                CursorLoader cursorLoader = offlineDatabase.getOfflineWorkorderAttachment(workRequests.get(x).getWr_row_id(), "workorderrequest");
                Cursor cursor = cursorLoader.loadInBackground();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        fileNames.add(cursor.getString(cursor.getColumnIndex("adat_path")));
                    }
                    cursor.close();
                }
                workRequestAttachments.put(workRequests.get(x).getWr_row_id(), fileNames);
            }
            uploadWorkRequests();
        }
    }


    private void syncOFiles() {
        LoadAllTask<OFile> allTask = new LoadAllTask<>(context, OFile.class, new OFileSyncCallback(this));
        allTask.execute();
    }

    /**
     * The isTaskRunning check keeps a second AddWorkorderTask from starting while the one held in
     * the field is still running; in that case the call does nothing.
     */
    private void uploadWorkOrders() {
        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage((Activity) context);
        } else {
            if (!networkHelper.isTaskRunning(workOrderAttachmentUploadTask)) {
                workOrderAttachmentUploadTask = new AddWorkorderTask(context, workOrders, workOrderAttachments, new DeleteWorkOrdersCallback(this));
                workOrderAttachmentUploadTask.execute();
            }
        }
    }

    private void uploadWorkRequests() {
        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage((Activity) context);
        } else {
            if (!networkHelper.isTaskRunning(workRequestAttachmentUploadTask)) {
                workRequestAttachmentUploadTask = new AddWorkRequestTask(context, workRequestAttachments, workRequests, new DeleteWorkRequestsCallback(this));
                workRequestAttachmentUploadTask.execute();
            }
        }
    }

    /**
     * The loads must come before the pending check, because that check reads the sizes of
     * workOrders and workRequests.
     */
    public void syncOfflineData() {

        dialogHelper.showProgressDialog((Activity) context, null, "Syncing data with server...");

        workOrderPayload = new JSONObject();
        taskPayload = new JSONObject();

        loadCreatedWorkOrders();
        loadOfflineWorkRequests();

        // Each list arrives as JSON array text and is null when there are no offline edits of that
        // kind.
        String workOrderList = offlineDatabase.getOfflineUpdatedWorkorderList();
        String taskList = offlineDatabase.getOfflineUpdateTaskList();
        long workOrderLastSyncTime = offlineDatabase.getModuleLastSyncTime("workorder");
        long taskLastSyncTime = offlineDatabase.getModuleLastSyncTime("workorder_task");
        try {
            if (workOrderList != null) {
                JSONArray updateWoList = new JSONArray(workOrderList);
                workOrderPayload.put("lastSyncTime", workOrderLastSyncTime);
                workOrderPayload.put("workOrders", updateWoList);
            }
            if (taskList != null) {
                JSONArray taskListObj = new JSONArray(taskList);
                taskPayload.put("lastSyncTime", taskLastSyncTime);
                taskPayload.put("taskContextList", taskListObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Work is pending if either edit list is non-null or any created item exists. When task
        // edits exist they go first, and TaskSyncCallback then sends the work order edits.
        if ((taskList != null || workOrderList != null)
                || (workOrders != null && workOrders.size() > 0)
                || (workRequests != null && workRequests.size() > 0)) {
            loadWorkOrderAttachments();
            loadWorkRequestAttachments();
            hasPendingChanges = true;
            if (taskList != null) {
                Log.e("taskObj", taskPayload.toString());
                uploadTasks(taskPayload.toString());
            } else {
                // When workOrderList is null, for example when only created items exist, this
                // still sends workOrderPayload as the empty object {}.
                uploadWorkOrderUpdates(workOrderPayload);
            }
        } else {
            // With nothing pending, the dialog is hidden here; in the other branch the callbacks
            // of the started tasks handle it.
            hasPendingChanges = false;
            appPreferences.storeValue("isOfflineSynced", false);
            dialogHelper.hideProgressDialog();
        }

        // This runs on every call, whether or not anything was pending.
        syncOFiles();

        LoadAllTask<ODataSync> allTask = new LoadAllTask<>(context, ODataSync.class, new OfflineSyncCallback(this));
        allTask.execute();
    }

    /**
     * Receives the task payload as text; TaskSyncCallback is built with this manager, so it can go
     * on to uploadWorkOrderUpdates.
     */
    private void uploadTasks(String taskList) {
        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage((Activity) context);
            dialogHelper.hideProgressDialog();
        } else {
            if (!networkHelper.isTaskRunning(taskSyncTask)) {
                taskSyncTask = new OfflineSyncTask(context, new TaskSyncCallback(this));
                taskSyncTask.execute(taskList);
            }
        }
    }

    /**
     * Package-private so a callback can call it; if there is no network, the dialog is hidden
     * because no task will finish to hide it.
     */
    void uploadWorkOrderUpdates(JSONObject payload) {
        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage((Activity) context);
            dialogHelper.hideProgressDialog();
        } else {
            if (!networkHelper.isTaskRunning(workOrderSyncTask)) {
                workOrderSyncTask = new WorkOrderSyncTask(context,new WorkOrderUpdateCallback(this));
                workOrderSyncTask.execute(payload.toString());
            }
        }
    }


}
