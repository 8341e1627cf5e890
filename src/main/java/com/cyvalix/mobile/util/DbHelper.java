/*
 * Central singleton for the app's local storage: it looks up reference data, lists rows for
 * screens, stores server data and records offline edits. Most tables are reached through the
 * content resolver, using per-table URIs from ProviderUris and selections on column names with
 * table prefixes. Work-order records go through a DAO instead, either queued on the local
 * database's write executor or run inside one of its transactions. A few bulk operations open the
 * SQLite database directly. Most list inserts first delete matching ids and then apply one batch
 * of insert operations. Offline task edits set task_is_changed to 1 and merge JSON into
 * task_offline_data; getOfflineUpdateTaskList later collects that JSON and updateOfflineColumn
 * clears it.
 */
package com.cyvalix.mobile.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.Database.CyvalixDatabaseHelper;
import com.cyvalix.mobile.Database.ProviderUris;
import com.cyvalix.mobile.offline.tasks.SaveDataSyncTask;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.AssetCategory;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.modelClasses.AssetState;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.Basespace;
import com.cyvalix.mobile.modelClasses.Building;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.CustomEnumMap;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.Operators;
import com.cyvalix.mobile.modelClasses.ReadingUnits;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.modelClasses.SpaceCategory;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.modelClasses.offline.ODataTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for reading and writing the app's local database.
 */
@SuppressWarnings("unused")
public enum DbHelper {

    /**
     * The only enum constant, so the helper is built once, on first use of DbHelper. At that
     * moment the field initializers read AppDelegate.instance, so the app delegate must already be
     * assigned, and a later replacement of it is not seen here.
     */
    INSTANCE;

    /**
     * Assigned once in the constructor from the app delegate. Every query, delete, update and
     * batch in this class uses it, apart from the direct SQLite paths and the resolver passed into
     * applyBatch.
     */
    private ContentResolver resolver = null;

    AppDelegate appDelegate = AppDelegate.instance;
    AppUtils fUtil = AppUtils.INSTANCE;

    /**
     * Captured once when the enum is built. Work-order records in this class are read and written
     * through this DAO, not through the content resolver.
     */
    WorkOrderDao workOrderDao = appDelegate.getWorkOrderDao();

    /**
     * Field initializers run before this body, so appDelegate is already set when its content
     * resolver is read here.
     */
    DbHelper() {
        resolver = appDelegate.getContentResolver();
    }

    /**
     * Sends all operations in one call to the provider under the app's fixed authority, using the
     * resolver passed in rather than the field, although every caller here passes the field. Any
     * exception is printed and swallowed, so callers get no result and cannot tell whether the
     * batch was applied.
     */
    public void applyBatch(ContentResolver resolver, ArrayList<ContentProviderOperation> ops) {

        try {

            resolver.applyBatch("com.cyvalix.mobile.DataProvider", ops);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Thin wrapper that returns the provider's count of deleted rows. A null where passes no
     * filter to the provider, which deleteSitesBeforInsertion relies on to clear the whole site
     * table.
     */
    public int delete(Uri uri, String where, String[] selectionArgs) {
        return resolver.delete(uri, where, selectionArgs);
    }

    /**
     * The attachment delete runs at once and removes every attachment row whose module is
     * "workorder". The work-order delete is only queued on the write executor, so this method
     * returns before it runs and an immediate read may still see those records.
     */
    public void deleteCreatedWorkorders() {

        final String[] argsModule = {"workorder"};
        final String whereModule = "adat_modulename = ?";

        //Attachments

        delete(ProviderUris.addNewWoAttachmentUri, whereModule, argsModule);

        LocalNewDatabase.databaseWriteExecutor.execute(()->{
            workOrderDao.deleteByView("created_workorders");

        });
    }

    /**
     * Removes attachments tagged "workorderrequest", then removes the work requests in view "open"
     * whose change flag is 1. These are the same rows that getOfflineCreatedWorkrequest("open")
     * lists.
     */
    public void deleteCreatesWorkRequests() {
        final String[] argsModule = {"workorderrequest"};
        final String whereModule = "adat_modulename = ?";

        //Attachments

        delete(ProviderUris.addNewWoAttachmentUri, whereModule, argsModule);

        String[] args = {"open",String.valueOf(1)};
        ContentValues values = new ContentValues();
        values.put("wr_is_changed",0);
        String where = "wr_view_name = ? AND wr_is_changed = ?";
        delete(ProviderUris.workrequestUri, where, args);

    }

    /**
     * Opens a fresh writable database through the helper and empties eight tables directly,
     * without going through the provider. Passing a null where clause to SQLiteDatabase.delete
     * removes all rows. The work-order table is cleared separately, queued through the DAO, so it
     * may still hold rows when this method returns.
     */
    public void deleteModuleDataFromDatabase() {

        SQLiteDatabase writableDatabase = new CyvalixDatabaseHelper(appDelegate.getApplicationContext()).getWritableDatabase();
        writableDatabase.delete("workorder_tasks_table", null, null);
        writableDatabase.delete("asset_table", null, null);
        writableDatabase.delete("workrequest", null, null);
        writableDatabase.delete("alarm_table", null, null);
        writableDatabase.delete("add_new_wo_attachment_table", null, null);
        writableDatabase.delete("approvals_table", null, null);
        writableDatabase.delete("task_section_table", null, null);
        writableDatabase.delete("wo_view_table", null, null);

        LocalNewDatabase.databaseWriteExecutor.execute(()->{
            workOrderDao.deleteAll();

        });

    }

    /**
     * Empties the site table; insertSites does no delete of its own, so calling this first avoids
     * keeping stale sites next to the new ones.
     */
    public void deleteSitesBeforInsertion() {
        delete(ProviderUris.siteUri, null, null);
    }

    /**
     * Returns an unstarted loader over the asset rows tagged with this view name, which
     * insertAssetList writes into ast_view_name.
     */
    public CursorLoader geAssetList(String viewName) {
        String[] args = {viewName};
        String where = "ast_view_name = ?";
        return getCursorLoader(ProviderUris.assetTableUri, null, where, args, null);
    }

    /**
     * Single-row lookup pattern used by many getters below: query through getCursor, build the
     * model from the first row when the count is above zero, otherwise return null.
     */
    public Alarm getAlarmById(long alarmId) {

        String[] args = {String.valueOf(alarmId)};
        String where = "al_id = ?";
        Cursor cursor = getCursor(ProviderUris.alarmTableUri, null, where, args, null);
        Alarm alarm = null;

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            alarm = new Alarm().getAlarmFromCursor(cursor);
        }
        return alarm;

    }

    /**
     * Newest alarms come first because the sort is descending on the last occurrence time.
     */
    public CursorLoader getAlarmList(String viewName) {

        String[] args = {viewName};
        String where = "al_view_name = ?";

        String orderBy = "al_last_occured_time DESC";

        return getCursorLoader(ProviderUris.alarmTableUri, null, where, args, orderBy);

    }

    /**
     * Maps a severity id to its name from rows written by insertAlarmSeverity, and returns null
     * when the id is unknown.
     */
    public String getAlarmSeverity(long id) {
        String[] args = {String.valueOf(id)};
        String where = "as_id = ?";
        Cursor cursor = getCursor(ProviderUris.alarmSeverityUri, null, where, args, null);
        String severity = null;

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            severity = cursor.getString(cursor.getColumnIndex("as_name"));
        }
        return severity;
    }

    /**
     * Reverse of getAlarmSeverity: name to id, with -1 as the not-found value, so callers must
     * check for -1 before using the result as a key.
     */
    public long getAlarmSeverityId(String name) {
        String[] args = {String.valueOf(name)};
        String where = "as_name = ?";
        Cursor cursor = getCursor(ProviderUris.alarmSeverityUri, null, where, args, null);
        long severity = -1l;

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            severity = cursor.getLong(cursor.getColumnIndex("as_id"));
        }
        return severity;
    }

    public Approvals getApprovalById(long approvalId){

        String[] args = {String.valueOf(approvalId)};
        String where = "ap_id = ?";
        Cursor cursor = getCursor(ProviderUris.approvalsUri, null, where, args, null);
        Approvals approvals = null;

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            approvals = new Approvals().getApprovalFromCursor(cursor);
        }
        return approvals;

    }

    /**
     * The list is sorted by creation time, newest first; rows are tagged with the view name that
     * insertApprovalList or insertApprovalsByid stored.
     */
    public CursorLoader getApprovalList(String viewName) {

        String[] args = {viewName};
        String where = "ap_view_name = ?";
        String sortOrder = "ap_created_time" + " DESC";
        return getCursorLoader(ProviderUris.approvalsUri, null, where, args, sortOrder);
    }

    public Asset getAssetById(long assetId) {
        String[] args = {String.valueOf(assetId)};
        String where = "ast_id = ?";
        Cursor cursor = getCursor(ProviderUris.assetTableUri, null, where, args, null);
        Asset asset = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            asset = new Asset().getAssetFromCursor(cursor);
        }
        return asset;
    }

    /**
     * Returns only the category name column, not a model object; null when no row has this id.
     */
    public String getAssetCategory(long id) {
        String[] args = {String.valueOf(id)};
        String where = "ac_id = ?";
        Cursor cursor = getCursor(ProviderUris.assetCategoryUri, null, where, args, null);
        String category = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            category = cursor.getString(cursor.getColumnIndex("ac_name"));
        }
        return category;
    }

    public CursorLoader getAssetCategoryList() {
        return getCursorLoader(ProviderUris.assetCategoryUri, null, null, null, null);
    }

    /**
     * Department name for an id, from rows written by insertAssetDepartment; null when absent.
     */
    public String getAssetDepartment(long id) {
        String[] args = {String.valueOf(id)};
        String where = "ad_id = ?";
        Cursor cursor = getCursor(ProviderUris.assetDepartmentUri, null, where, args, null);
        String department = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            department = cursor.getString(cursor.getColumnIndex("ad_name"));
        }
        return department;
    }

    /**
     * Despite the name, ART_id holds the asset id that insertReadingsForAsset writes, so this
     * loads every reading of one asset, sorted by display name A to Z.
     */
    public CursorLoader getAssetReadingById(long id) {
        String[] args = {String.valueOf(id)};
        String where = "ART_id = ?";
        String order = "ART_display_name ASC";
        return getCursorLoader(ProviderUris.assetReadingsUri, null, where, args, order);
    }

    /**
     * Filters on ast_state_id, the same column insertAssetStateList deletes by before it
     * re-inserts a state.
     */
    public AssetState getAssetStateById(long id) {
        String[] args = {String.valueOf(id)};
        AssetState assetState = null;
        Cursor cursor = getCursor(ProviderUris.assetStateUri, null, "ast_state_id = ?", args, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            assetState = new AssetState().getAssetStateFromCursor(cursor);
        }
        return assetState;
    }

    public String getAssetType(long id) {
        String[] args = {String.valueOf(id)};
        String where = "at_id = ?";
        Cursor cursor = getCursor(ProviderUris.assetTypeUri, null, where, args, null);
        String assetType = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            assetType = cursor.getString(cursor.getColumnIndex("at_name"));
        }
        return assetType;
    }

    /**
     * Matches the type string that insertBasespace stores in bs_space_type_enum, so callers must
     * pass exactly that text.
     */
    public CursorLoader getBaseSpace(String type) {
        String[] args = {type};
        String where = "bs_space_type_enum = ?";
        return getCursorLoader(ProviderUris.basespaceUri, null, where, args, null);
    }

    public Basespace getBaseSpaceById(long id){
        String[] args = {String.valueOf(id)};
        String where = "bs_id = ?";
        Cursor cursor = getCursor(ProviderUris.basespaceUri, null, where, args, null);
        Basespace baseSpace = null;
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            baseSpace = new Basespace().getBasespaceFromCursor(cursor);
        }
        return baseSpace;
    }

    /**
     * Returns the building's name, not a Building object; null when the id is not stored.
     */
    public String getBuildingById(long buildingId) {
        String[] args = {String.valueOf(buildingId)};
        String where = "building_id = ?";
        Cursor cursor = getCursor(ProviderUris.buildingUri, null, where, args, null);
        String building = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            building = cursor.getString(cursor.getColumnIndex("building_name"));
        }
        return building;
    }

    /**
     * Returns the site id stored with the building by insertBuildings or insertBuildingsList, or
     * -1 when the building is unknown.
     */
    public long getBuildingSiteId(long buidingId) {
        String[] args = {String.valueOf(buidingId)};
        String where = "building_id = ?";
        Cursor cursor = getCursor(ProviderUris.buildingUri, null, where, args, null);
        long siteId = -1l;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            siteId = cursor.getLong(cursor.getColumnIndex("building_site_id"));
        }
        return siteId;
    }

    /**
     * Counts matching rows by asking the provider for the single column count(*) and reading the
     * first cell. It returns 0 when the cursor is null, has no row, or the query throws. The
     * cursor is always closed in the finally block, even on the success path.
     */
    public int getCount(Uri uri, String where, String[] selectionArgs, String sortOrder) {
        final String[] projection = {                                                                                                //projection
                "count(*)"
        };

        Cursor cursor = null;

        try {

            cursor = getCursor(uri, projection, where, selectionArgs, sortOrder);

            int count = 0;

            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    count = cursor.getInt(0);

                }

            }

            return count;

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {

                cursor.close();

            }

        }

        return 0;

    }

    /**
     * Builds a CursorLoader and calls loadInBackground directly, so the query runs synchronously
     * on the calling thread and the cursor is returned to the caller, who then owns it.
     */
    public Cursor getCursor(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {

        CursorLoader loader = getCursorLoader(uri, projection, where, selectionArgs, sortOrder);
        return loader != null ? loader.loadInBackground() : null;

    }

    /**
     * Creates a loader bound to the application context with the given query parts. The loader is
     * not started here; callers either hand it to a LoaderManager or run it through getCursor.
     */
    public CursorLoader getCursorLoader(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {

        return new CursorLoader(appDelegate, uri, projection, where, selectionArgs, sortOrder);

    }

    /**
     * Iterates every match and keeps only the last one, so if a name repeats within a module the
     * last row returned wins; null when nothing matches.
     */
    public CustomDataFields getCustomDataFieldByName(String name, String moduleName) {
        String[] args = {moduleName, name};
        CustomDataFields customDataFields = null;
        String where = "cf_moduleName = ? AND cf_name = ?";
        Cursor cursor = getCursor(ProviderUris.customDataFieldsUri, null, where, args, null);
        while (cursor.moveToNext()) {
            customDataFields = new CustomDataFields().CustomDataFieldFromCursor(cursor);
        }
        return customDataFields;
    }

    /**
     * Returns all fields of one module in provider order; the cursor is closed before returning.
     */
    public List<CustomDataFields> getCustomDataFields(String moduleName) {
        List<CustomDataFields> fields = new ArrayList<>();
        String[] args = {moduleName};
        String where = "cf_moduleName = ?";
        Cursor cursor = getCursor(ProviderUris.customDataFieldsUri, null, where, args, null);
        while (cursor.moveToNext()) {
            fields.add(new CustomDataFields().CustomDataFieldFromCursor(cursor));
        }
        cursor.close();
        return fields;
    }

    /**
     * Matches on the field name across all modules and takes the first row, so a name shared by
     * modules returns whichever row the provider lists first. It returns null when nothing matches
     * or when any exception occurs.
     */
    public CustomDataFields getCustomDataFieldsByName(String fieldName) {

        try {

            String[] args = {fieldName};
            String where = "cf_name = ?";
            Cursor cursor = getCursor(ProviderUris.customDataFieldsUri, null, where, args, null);
            CustomDataFields customDataFields = null;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                customDataFields = new CustomDataFields().CustomDataFieldFromCursor(cursor);
                cursor.close();
                return customDataFields;
            }
            cursor.close();
            return customDataFields;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes an empty selection with no arguments to read every field, and returns an empty list
     * if anything throws.
     */
    public List<CustomDataFields> getCustomDataFields() {

        try {
            List<CustomDataFields> fields = new ArrayList<>();
            String[] args = {};
            String where = "";
            Cursor cursor = getCursor(ProviderUris.customDataFieldsUri, null, where, args, null);
            while (cursor.moveToNext()) {
                fields.add(new CustomDataFields().CustomDataFieldFromCursor(cursor));
            }
            cursor.close();
            return fields;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    //returns custom fields and system fields for listing dynamic data
    public List<CustomDataFields> getCustomDataFieldsForDynamicListing() {

        // Reads fields of both the "workorder" and "ticket" modules, sorted by display name
        // without regard to case, then keeps every custom field plus the system fields named in
        // the list below.
        List<CustomDataFields> fields = new ArrayList<>();
        String[] args = {"workorder", "ticket"};
        String where = "cf_moduleName = ? OR cf_moduleName = ?";
        String sortOrder = "cf_display_name COLLATE NOCASE ASC";
        Cursor cursor = getCursor(ProviderUris.customDataFieldsUri, null, where, args, sortOrder);

        ArrayList<String> systemFields = new ArrayList<String>();
        systemFields.add("subject");
        systemFields.add("category");
        systemFields.add("resource");
        systemFields.add("dueDate");
        systemFields.add("responseDueDate");
        systemFields.add("sourceType");
        systemFields.add("status");
        systemFields.add("assignedTo");
        systemFields.add("createdTime");
        systemFields.add("comments");
        systemFields.add("tasks");
        systemFields.add("priority");
        systemFields.add("noOfNotes");
        systemFields.add("noOfTasks");
        systemFields.add("modifiedTime");
        systemFields.add("actualWorkStart");
        systemFields.add("actualWorkEnd");

        // tenant and client fields are listed only when their license bits are set
        if(AppUtils.INSTANCE.license(32768L)){
            systemFields.add("tenant");
        }

        if(AppUtils.INSTANCE.license(8192L)){
            systemFields.add("client");
        }

        // Filter example: a non-custom field named "subject" is kept, a non-custom "siteId" is
        // dropped, and a non-custom "tenant" is kept only when the first license check passed. A
        // custom field is always kept.
        while (cursor.moveToNext()) {

            CustomDataFields customDataFields = new CustomDataFields().CustomDataFieldFromCursor(cursor);

            if(customDataFields.isCustomField() || systemFields.contains(customDataFields.getName()))
                fields.add(customDataFields);
        }
        cursor.close();
        return fields;

    }

    /**
     * Returns every enum map stored for the module, in provider order; an unknown module gives an
     * empty list.
     */
    public List<CustomEnumMap> getCustomEnums(String moduleName) {
        List<CustomEnumMap> enumMaps = new ArrayList<>();
        String[] args = {moduleName};
        String where = "cem_moduleName = ?";
        Cursor cursor = getCursor(ProviderUris.customEnumMapUri, null, where, args, null);
        while (cursor.moveToNext()) {
            enumMaps.add(new CustomEnumMap().getCustomEnumMapFromCursor(cursor));
        }
        return enumMaps;
    }

    /**
     * The arguments are ordered name then module to match the where clause; the result is the
     * display name, or null when no field matches.
     */
    public String getDisplayName(String name, String moduleName) {
        String[] args = {name, moduleName};
        String where = "cf_name = ? AND cf_moduleName = ?";
        Cursor cursor = getCursor(ProviderUris.customDataFieldsUri, null, where, args, null);
        String displayName = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            displayName = cursor.getString(cursor.getColumnIndex("cf_display_name"));
        }
        return displayName;
    }

    /**
     * Group name for an id, from rows written by insertOrgGroups; null when the group is unknown.
     */
    public String getGroupById(long groupId) {

        String[] args = {String.valueOf(groupId)};
        String where = "group_id = ?";
        Cursor cursor = getCursor(ProviderUris.groupUri, null, where, args, null);
        String groupName = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        }

        return groupName;

    }

    /**
     * insertTicketStatus stores the boolean, which SQLite keeps as an integer, so any value above
     * 0 reads back as true. A missing status also gives false.
     */
    public boolean getIsTimerEnabledStatus(long statusId) {

        String[] args = {String.valueOf(statusId)};
        String where = "ts_id = ?";
        Cursor cursor = getCursor(ProviderUris.ticketStatusUri, null, where, args, null);
        boolean isChecked = false;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int is_checked = cursor.getInt(cursor.getColumnIndex("ts_timer_enabled"));
            if (is_checked > 0) {
                isChecked = true;
            } else {
                isChecked = false;
            }
        }
        return isChecked;

    }

    /**
     * Returns -1 when the module was never synced; insertLastSyncModuleTime keeps at most one row
     * per module, so the first row is the only one.
     */
    public long getModuleLastSyncTime(String moduleName) {

        String[] args = {moduleName};
        String where = "lst_module_name = ?";
        Cursor cursor = getCursor(ProviderUris.lastSyncModuleTimeUri, null, where, args, null);
        long syncTime = -1l;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            syncTime = cursor.getLong(cursor.getColumnIndex("lst_sync_time"));
        }
        return syncTime;
    }

    /**
     * Queries the resolver directly and counts rows whose status text matches, for example
     * "CLOSED", the value updateCloseAllTasks writes. It returns 0 when the cursor is null.
     */
    public int getNoOfClosedTaskCount(long woId, String statusType) {
        String[] args = {String.valueOf(woId), statusType};
        String where = "task_parent_id = ? AND task_status = ?";
        Cursor cursor = resolver.query(ProviderUris.workorderTasksUri, null, where, args, null);
        int numberOfRows = 0;
        if (cursor != null) {
            numberOfRows = cursor.getCount();
            cursor.close();

        }
        return numberOfRows;
    }

    /**
     * Lists work requests of a view whose change flag is 1; deleteCreatesWorkRequests removes the
     * same set for view "open".
     */
    public CursorLoader getOfflineCreatedWorkrequest(String viewName) {

        String[] args = {String.valueOf(viewName), String.valueOf(1)};
        String where = "wr_view_name = ? AND wr_is_changed = ?";
        return getCursorLoader(ProviderUris.workrequestUri, null, where, args, null);
    }

    /**
     * Collects the pending offline JSON of every task flagged as changed into one JSON array
     * string, skipping empty values. It returns null when nothing is pending, and also returns
     * null for the whole batch if any stored value fails to parse. Each value is also written to
     * the error log.
     */
    public String getOfflineUpdateTaskList() {
        try {
            String offlineData = null;
            JSONArray offlineDataArray = new JSONArray();
            String[] args = {String.valueOf(1)};
            String where = "task_is_changed = ?";

            Cursor cursor = getCursor(ProviderUris.workorderTasksUri, null, where, args, null);
            while (cursor.moveToNext()) {
                offlineData = cursor.getString(cursor.getColumnIndex("task_offline_data"));
                if (!AppUtils.INSTANCE.isEmptyString(offlineData)) {
                    offlineDataArray.put(new JSONObject(offlineData));
                    Log.e("offlineData", offlineData);
                }
            }
            if (offlineDataArray.length() > 0) {
                return offlineDataArray.toString();
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * Same collection for work orders, taken from the DAO's changed records; a record whose JSON
     * fails to parse is skipped alone while the others are kept. It returns null when the array
     * ends up empty.
     */
    public String getOfflineUpdatedWorkorderList() {

        List<Workorder> list = workOrderDao.getWorkOrdersIfChanged(true);

        JSONArray woJsonArray = new JSONArray();
        for (Workorder wo : list) {
            String woJSONString = wo.getWoString();

            if (woJSONString != null && !woJSONString.isEmpty()) {
                try {
                    woJsonArray.put(new JSONObject(woJSONString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (woJsonArray.length() > 0) {
            return woJsonArray.toString();

        }

        return null;
    }

    /**
     * Selects attachments by owner id and module name, matching adat_wo_id and adat_modulename as
     * written by insertAttachment.
     */
    public CursorLoader getOfflineWorkorderAttachment(long woId, String moduleName) {

        String[] args = {String.valueOf(woId), moduleName};
        String where = "adat_wo_id = ? AND adat_modulename = ?";
        return getCursorLoader(ProviderUris.addNewWoAttachmentUri, null, where, args, null);

    }

    /**
     * Collects the ids of a work order's tasks in a given status, narrowed by section or by
     * resource. When isGrouped is true its resource filter replaces the section filter, even if
     * taskContainSection is also true. When isPreRequest is false, prerequisite tasks are excluded
     * by an extra condition.
     */
    public JSONArray getOpenTaskId(long parentId, long statusId, boolean taskContainSection, long sectionId, String allTaskResource, boolean isGrouped, boolean isPreRequest) {
        JSONArray taskIds = new JSONArray();
        String where;
        String[] args;
        Uri uri = ProviderUris.workorderTasksUri;

        if (!taskContainSection) {
            args = new String[]{String.valueOf(parentId), String.valueOf(statusId)};
            where = "task_parent_id = ? AND task_status_id = ?";

        } else {
            args = new String[]{String.valueOf(parentId), String.valueOf(statusId), String.valueOf(sectionId)};
            where = "task_parent_id = ? AND task_status_id = ? AND task_section_id = ?";
        }

        if (isGrouped) {

            args = new String[]{String.valueOf(parentId), String.valueOf(statusId), allTaskResource};
            where = "task_parent_id = ? AND task_status_id = ? AND task_resource = ?";
        }


        // Example: parentId 7, statusId 3, no section, not grouped and isPreRequest false gives
        // the where "task_parent_id = ? AND task_status_id = ? AND task_prerequest = ?" with args
        // {"7","3","0"}. The array is grown by one so the new placeholder has its value.
        if (!isPreRequest){
            where += " AND task_prerequest = ?";
            String[] newArgs = new String[args.length + 1];

            // Copy existing arguments
            System.arraycopy(args, 0, newArgs, 0, args.length);

            // Set the new value
            newArgs[args.length] = String.valueOf(0);

            // Update the array of arguments
            args = newArgs;
        }
        // Uses the direct resolver query rather than the loader path; a null cursor yields an
        // empty array.
        Cursor cursor = getcursor(uri, null, where, args, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                taskIds.put(cursor.getLong(cursor.getColumnIndex("task_id")));

            }
        }
        return taskIds;
    }

    /**
     * Loops over all matches and keeps the last; null when the id is not stored.
     */
    public Operators getOperatorById(int operatorId) {
        String[] args = {String.valueOf(operatorId)};
        String where = "op_id = ?";
        Cursor cursor = getCursor(ProviderUris.operatorsUri, null, where, args, null);
        Operators operators = null;
        while (cursor.moveToNext()) {
            operators = new Operators().operatorsFromCursor(cursor);
        }
        return operators;
    }

    /**
     * Returns every stored operator in provider order.
     */
    public List<Operators> getOperators() {
        List<Operators> operators = new ArrayList<>();
        Cursor cursor = getCursor(ProviderUris.operatorsUri, null, null, null, null);
        while (cursor.moveToNext()) {
            operators.add(new Operators().operatorsFromCursor(cursor));
        }
        return operators;
    }

    /**
     * Counts prerequisite tasks whose input value equals the flag. For example, woId 7 with
     * isAdhered true uses args {"7","1","1"}, so only tasks answered "1" are counted.
     */
    public int getPrerequisitesAdhered(long woId, boolean isAdhered) {
        String[] args = {String.valueOf(woId), String.valueOf(1), String.valueOf(isAdhered ? 1 : 0)};
        String where = "task_parent_id = ? AND task_prerequest = ? AND task_input_value = ?";
        return getCount(ProviderUris.workorderTasksUri, where, args, null);
    }

    /**
     * Single unit by id, or null when unknown.
     */
    public ReadingUnits getReadingUnitById(long id) {
        String[] args = {String.valueOf(id)};
        String where = "ru_id = ?";
        Cursor cursor = getCursor(ProviderUris.readingUnitsUri, null, where, args, null);
        ReadingUnits readingUnits = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            readingUnits = new ReadingUnits().getReadingUnitFromCursor(cursor);
        }
        return readingUnits;
    }

    /**
     * All units of one metric, in provider order; an unknown metric gives an empty list.
     */
    public List<ReadingUnits> getReadingUnitByMetric(long metricKey) {
        List<ReadingUnits> readingUnits = new ArrayList<>();
        String[] args = {String.valueOf(metricKey)};
        String where = "ru_metric_key = ?";
        Cursor cursor = getCursor(ProviderUris.readingUnitsUri, null, where, args, null);
        while (cursor.moveToNext()) {
            readingUnits.add(new ReadingUnits().getReadingUnitFromCursor(cursor));
        }
        return readingUnits;
    }

    /**
     * The work-order id is passed as text and compared with tst_parent_id, which insertSectionList
     * fills from the section's parent id.
     */
    public CursorLoader getSectionList(String woId) {
        String[] args = {woId};
        String where = "tst_parent_id = ?";
        return getCursorLoader(ProviderUris.taskSectionUri, null, where, args, null);
    }

    public String getSiteById(long siteId) {
        String[] args = {String.valueOf(siteId)};
        String where = "site_id = ?";
        Cursor cursor = getCursor(ProviderUris.siteUri, null, where, args, null);
        String siteName = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            siteName = cursor.getString(cursor.getColumnIndex("site_name"));
        }
        return siteName;
    }

    /**
     * Returns the first site row whenever the table has at least one row, even if it holds
     * several; null only when the table is empty.
     */
    public Sites getSiteIfOnlyOneExists() {

        Cursor cursor = getCursor(ProviderUris.siteUri, null, null, null, null);
        Sites site = null;

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            site = new Sites().getSiteFromCursor(cursor);
        }

        return site;

    }

    public CursorLoader getSiteList() {
        return getCursorLoader(ProviderUris.siteUri, null, null, null, null);

    }

    /**
     * Counts every site row by passing no filter to getCount.
     */
    public int getSitesCount() {
        return getCount(ProviderUris.siteUri, null, null, null);
    }

    public String getSpaceCategory(long id) {
        String[] args = {String.valueOf(id)};
        String where = "spc_id = ?";
        Cursor cursor = getCursor(ProviderUris.spaceCategoryUri, null, where, args, null);
        String category = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            category = cursor.getString(cursor.getColumnIndex("spc_name"));
        }
        return category;
    }

    /**
     * Full task model for one id, or null when the task is not stored.
     */
    public WorkorderTask getTaskById(long taskId) {

        String[] args = {String.valueOf(taskId)};
        String where = "task_id = ?";
        Cursor cursor = getCursor(ProviderUris.workorderTasksUri, null, where, args, null);
        WorkorderTask workorderTask = null;
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            workorderTask = new WorkorderTask().getTaskFromCursor(cursor);
        }
        return workorderTask;
    }

    /**
     * Includes all tasks of the order, prerequisites too.
     */
    public CursorLoader getTaskList(long woId) {

        String[] args = {String.valueOf(woId)};
        String where = "task_parent_id = ?";
        return getCursorLoader(ProviderUris.workorderTasksUri, null, where, args, null);
    }

    /**
     * Unlike the long overload, this one adds task_prerequest = 0, so only ordinary tasks are
     * loaded.
     */
    public CursorLoader getTaskList(String woId) {

        String[] args = {woId, String.valueOf(0)};
        String where = "task_parent_id = ? AND task_prerequest = ? ";
        return getCursorLoader(ProviderUris.workorderTasksUri, null, where, args, null);
    }

    /**
     * Same filter as getSectionList, but reads the rows straight away into models.
     */
    public ArrayList<TaskSections> getTaskSections(String woId) {
        ArrayList<TaskSections> taskSections = new ArrayList<>();
        String[] args = {woId};
        String where = "tst_parent_id = ?";
        Cursor cursor = getCursor(ProviderUris.taskSectionUri, null, where, args, null);
        while (cursor.moveToNext()) {
            taskSections.add(new TaskSections().getTaskSectionFromCursor(cursor));
        }
        return taskSections;
    }

    /**
     * Ticket category name for an id; null when absent.
     */
    public String getTicketCategory(long id) {

        String[] args = {String.valueOf(id)};
        String where = "tc_id = ?";
        Cursor cursor = getCursor(ProviderUris.ticketCategoryUri, null, where, args, null);
        String ticketCategory = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticketCategory = cursor.getString(cursor.getColumnIndex("tc_name"));
        }

        return ticketCategory;
    }

    public String getTicketPriority(long id) {

        String[] args = {String.valueOf(id)};
        String where = "tp_id = ?";
        Cursor cursor = getCursor(ProviderUris.ticketPriorityUri, null, where, args, null);
        String ticketPriority = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticketPriority = cursor.getString(cursor.getColumnIndex("tp_name"));
        }

        return ticketPriority;
    }

    /**
     * Looks up the priority's colour code by id; the overload below looks it up by priority name
     * instead.
     */
    public String getTicketPriorityColorCode(long id) {

        String[] args = {String.valueOf(id)};
        String where = "tp_id = ?";
        Cursor cursor = getCursor(ProviderUris.ticketPriorityUri, null, where, args, null);
        String ticketPriority = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticketPriority = cursor.getString(cursor.getColumnIndex("tp_color_code"));
        }

        return ticketPriority;
    }

    /**
     * The name must match tp_name exactly as insertTicketPriority stored it; null when no priority
     * has that name.
     */
    public String getTicketPriorityColorCode(String priority) {

        String[] args = {String.valueOf(priority)};
        String where = "tp_name = ?";
        Cursor cursor = getCursor(ProviderUris.ticketPriorityUri, null, where, args, null);
        String ticketPriority = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticketPriority = cursor.getString(cursor.getColumnIndex("tp_color_code"));
        }

        return ticketPriority;
    }

    /**
     * The lookups in this group all key on ts_id and differ only in the column they return:
     * display name, name or type.
     */
    public String getTicketStatusDisplayName(long statusId) {
        String[] args = {String.valueOf(statusId)};
        String where = "ts_id = ?";
        Cursor cursor = getCursor(ProviderUris.ticketStatusUri, null, where, args, null);
        String ticketStatus = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticketStatus = cursor.getString(cursor.getColumnIndex("ts_display_name"));
        }

        return ticketStatus;
    }

    /**
     * Matches the parameter against ts_name, not ts_display_name, and returns -1 when no status
     * has that name.
     */
    public long getTicketStatusId(String displayName) {
        String[] args = {displayName};
        String where = "ts_name = ?";
        Cursor cursor = getCursor(ProviderUris.ticketStatusUri, null, where, args, null);
        long ticketStatus = -1;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticketStatus = cursor.getLong(cursor.getColumnIndex("ts_id"));
        }

        return ticketStatus;
    }

    public String getTicketStatusName(long statusId) {
        String[] args = {String.valueOf(statusId)};
        String where = "ts_id = ?";
        Cursor cursor = getCursor(ProviderUris.ticketStatusUri, null, where, args, null);
        String ticketStatus = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticketStatus = cursor.getString(cursor.getColumnIndex("ts_name"));
        }

        return ticketStatus;
    }

    public String getTicketStatusType(long statusId) {
        String[] args = {String.valueOf(statusId)};
        String where = "ts_id = ?";
        Cursor cursor = getCursor(ProviderUris.ticketStatusUri, null, where, args, null);
        String ticketStatus = null;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticketStatus = cursor.getString(cursor.getColumnIndex("ts_type"));
        }

        return ticketStatus;
    }

    /**
     * Counts a work order's non-prerequisite tasks in one status; prerequisite tasks are left out
     * by the task_prerequest = 0 condition.
     */
    public int getTotalNoOfClosedTask(long woId, long statusId) {

        String[] args = {String.valueOf(woId), String.valueOf(statusId), String.valueOf(0)};
        String where = "task_parent_id = ? AND task_status_id = ? AND task_prerequest = ?";
        return getCount(ProviderUris.workorderTasksUri, where, args, null);

    }

    /**
     * When isGrouped is true, the resource becomes a fourth condition placed before the
     * prerequisite flag. For example, woId 7, statusId 3 and resource "Pump" give args
     * {"7","3","Pump","0"}.
     */
    public int getTotalNoOfClosedTask(long woId, long statusId, String resource, boolean isGrouped) {

        Uri uri = ProviderUris.workorderTasksUri;
        String[] args = {String.valueOf(woId), String.valueOf(statusId), String.valueOf(0)};
        String where;
        if (isGrouped) {
            args = new String[]{String.valueOf(woId), String.valueOf(statusId), resource, String.valueOf(0)};
            where = "task_parent_id = ? AND task_status_id = ? AND task_resource = ? AND task_prerequest = ?";
        } else {
            where = "task_parent_id = ? AND task_status_id = ? AND task_prerequest = ?";
        }
        return getCount(uri, where, args, null);

    }

    /**
     * Total number of prerequisite tasks of the order; compared with getPrerequisitesAdhered, it
     * tells how many prerequisites are still unanswered.
     */
    public int getTotalPrerequistes(long woId) {
        String[] args = {String.valueOf(woId), String.valueOf(1)};
        String where = "task_parent_id = ? AND task_prerequest = ?";
        return getCount(ProviderUris.workorderTasksUri, where, args, null);

    }

    /**
     * User name for an id, from rows written by insertOrgUsers; null when unknown.
     */
    public String getUserById(long userId) {

        String[] args = {String.valueOf(userId)};
        String where = "user_id = ?";
        Cursor cursor = getCursor(ProviderUris.userUri, null, where, args, null);
        String name = null;

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("user_name"));

        }
        return name;
    }

    /**
     * Filters on woview_name and module_name, while getViewsForModule and insertWOViews use
     * module_key, so the two take different module values.
     */
    public String getViewDisplayNameForModule(String viewName, String moduleName) {
        String[] args = {String.valueOf(viewName), String.valueOf(moduleName)};
        String where = "woview_name = ? AND module_name = ?";
        Cursor cursor = getCursor(ProviderUris.woViewUri, null, where, args, null);
        String displayName = null;

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            displayName = cursor.getString(cursor.getColumnIndex("woview_display"));
        }
        return displayName;

    }

    public CursorLoader getViewsForModule(String moduleName) {
        String[] args = {moduleName};
        String where = "module_key = ?";
        return getCursorLoader(ProviderUris.woViewUri, null, where, args, null);

    }

    /**
     * Synchronous DAO read on the calling thread; the result comes straight from the DAO.
     */
    public Workorder getWorkOrderById(long woId){
        return workOrderDao.getDataByID(woId);
    }

    /**
     * Single work request by id, or null when not stored.
     */
    public WorkRequest getWorkRequestById(long woRequestId) {
        String where = "wr_id = ?";
        String[] args = {String.valueOf(woRequestId)};
        Cursor cursor = getCursor(ProviderUris.workrequestUri, null, where, args, null);
        WorkRequest woRequest = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            woRequest = new WorkRequest().getWorkrequestfromCursor(cursor);
        }
        return woRequest;
    }

    /**
     * The list is sorted by creation time, newest first.
     */
    public CursorLoader getWorkrequestList(String workRequestViewName) {
        String where = "wr_view_name = ?";
        String[] args = {workRequestViewName};
        String sortOrder = "wr_created_time DESC";
        return getCursorLoader(ProviderUris.workrequestUri, null, where, args, sortOrder);
    }

    /**
     * Direct resolver query, not routed through a CursorLoader; the cursor may be null and the
     * caller must close it.
     */
    public Cursor getcursor(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {

        return resolver.query(uri, projection, where, selectionArgs, sortOrder);

    }

    /**
     * Deletes each operator's existing row by id right away, then inserts all operators in one
     * batch at the end. All deletes therefore happen before any insert, and null entries are
     * skipped.
     */
    public void inserOperatorsList(List<Operators> operatorsList) {
        Uri uri = ProviderUris.operatorsUri;
        if (operatorsList != null && operatorsList.size() >= 1) {

            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < operatorsList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                Operators operators = operatorsList.get(i);
                if (operators != null) {
                    String where = "op_id = ?";
                    String[] args = {String.valueOf(operators.getOperatorId())};
                    delete(uri, where, args);
                    ops.add(operators.toContentProviderOperation(builder).build());

                }
            }
            applyBatch(resolver, ops);
        }


    }

    /**
     * Turns one built insert operation back into its values. With an empty results array there is
     * nothing to resolve, so the operation's own values are used. The method then inserts them
     * singly and returns the new row id parsed from the returned URI.
     */
    public long insert(Uri uri, ContentProviderOperation cOper) {
        ContentProviderResult[] results = new ContentProviderResult[1];
        ContentValues insertValue = cOper.resolveValueBackReferences(results, 0);
        return ContentUris.parseId(resolver.insert(uri, insertValue));
    }

    /**
     * Replaces one alarm: delete by al_id, then a one-operation batch insert tagged with the view
     * name.
     */
    public void insertAlarmByid(Alarm alarm, String alarmViewName) {
        if (alarm != null) {

            Uri uri = ProviderUris.alarmTableUri;
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            String where = "al_id = ?";
            String[] args = {String.valueOf(alarm.getId())};
            delete(uri, where, args);
            ops.add(alarm.toContentProviderOperation(builder, alarmViewName).build());
            applyBatch(resolver, ops);

        }
    }

    /**
     * In REFRESH mode the view's alarms are removed first, even when the new list is null or
     * empty, so a refresh with no data leaves the view empty. Other modes only add rows.
     */
    public void insertAlarmList(List<Alarm> alarmList, String alarmViewName, Constants.LoadMode loadMode) {
        Uri uri = ProviderUris.alarmTableUri;
        if (loadMode == Constants.LoadMode.REFRESH) {
            String where = "al_view_name = ?";
            delete(uri, where, new String[]{alarmViewName});
        }

        if (alarmList != null && alarmList.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < alarmList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                Alarm alarm = alarmList.get(i);
                if (alarm != null) {

                    ops.add(alarm.toContentProviderOperation(builder, alarmViewName).build());
                }
            }
            applyBatch(resolver, ops);
        }
    }

    /**
     * Plain insert with no prior delete, so calling it twice with the same id stores two rows.
     */
    public void insertAlarmSeverity(long alarmSeverityId, String alarmSeverityName) {
        Uri uri = ProviderUris.alarmSeverityUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("as_id", alarmSeverityId);
        builder.withValue("as_name", alarmSeverityName);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    /**
     * Each approval is deleted by id within this view. In REFRESH mode the whole view is then
     * cleared, but only when the list is non-empty. Because the batch runs after these deletes,
     * the view ends up holding exactly the new list.
     */
    public void insertApprovalList(List<Approvals> approvalsList, String approvalViewName, Constants.LoadMode loadMode) {
        Uri uri = ProviderUris.approvalsUri;

        if (approvalsList != null && approvalsList.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < approvalsList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                Approvals approvals = approvalsList.get(i);
                if (approvals != null) {

                    String where = "ap_id = ? AND ap_view_name = ?";
                    delete(uri, where, new String[]{String.valueOf(approvals.getId()), approvalViewName});
                    ops.add(approvals.toContentProviderOperation(builder, approvalViewName).build());

                }
            }
            if (loadMode == Constants.LoadMode.REFRESH) {
                String where = "ap_view_name = ?";
                delete(uri, where, new String[]{approvalViewName});
            }

            applyBatch(resolver, ops);
        }
    }

    /**
     * Builds the insert operation before the delete only to reuse insert(); it returns the new row
     * id, or -1 for a null approval.
     */
    public long insertApprovalsByid(Approvals approvals, String approvalViewName, int isChanged) {
        if (approvals != null) {
            Uri uri = ProviderUris.approvalsUri;
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            ops.add(approvals.toContentProviderOperation(builder, approvalViewName).build());
            String where = "ap_id = ?";
            String[] args = {String.valueOf(approvals.getId())};
            delete(uri, where, args);
            return insert(uri, ops.get(0));

        }
        return -1;
    }

    /**
     * Single category insert with no delete, unlike insertAssetCategoryList, which replaces rows
     * by id.
     */
    public void insertAssetCategory(long assetCatId, String assetCategoryName) {

        Uri uri = ProviderUris.assetCategoryUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("ac_id", assetCatId);
        builder.withValue("ac_name", assetCategoryName);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    /**
     * Replaces categories by id: each existing row is deleted at once, then all new rows are
     * inserted in one batch.
     */
    public void insertAssetCategoryList(List<AssetCategory> categoryList) {
        Uri uri = ProviderUris.assetCategoryUri;

        if (categoryList != null && categoryList.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                AssetCategory category = categoryList.get(i);
                if (category != null) {

                    String where = "ac_id = ?";
                    delete(uri, where, new String[]{String.valueOf(category.getId())});
                    ops.add(category.toContentProviderOperation(builder).build());

                }
            }
            applyBatch(resolver, ops);
        }


    }

    /**
     * Department insert without a prior delete, so the same id can end up stored twice.
     */
    public void insertAssetDepartment(long assetDeptId, String assetDepartmentName) {
        Uri uri = ProviderUris.assetDepartmentUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("ad_id", assetDeptId);
        builder.withValue("ad_name", assetDepartmentName);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    /**
     * In REFRESH mode the view's assets are deleted even if the new list is empty. The inserted
     * rows carry the view name that geAssetList filters on.
     */
    public void insertAssetList(List<Asset> assetList, String assetViewName, Constants.LoadMode loadMode) {
        Uri uri = ProviderUris.assetTableUri;

        if (loadMode == Constants.LoadMode.REFRESH) {
            String where = "ast_view_name = ?";
            delete(uri, where, new String[]{assetViewName});
        }

        if (assetList != null && assetList.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < assetList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                Asset asset = assetList.get(i);
                if (asset != null) {
                    ops.add(asset.toContentProviderOperation(builder, assetViewName).build());
                }
            }
            applyBatch(resolver, ops);
        }

    }

    /**
     * Replaces states by ast_state_id, the same column getAssetStateById reads.
     */
    public void insertAssetStateList(List<AssetState> assetStates) {
        Uri uri = ProviderUris.assetStateUri;
        if (assetStates != null && assetStates.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < assetStates.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                AssetState assetState = assetStates.get(i);
                if (assetState != null) {

                    String where = "ast_state_id = ?";
                    delete(uri, where, new String[]{String.valueOf(assetState.getId())});
                    ops.add(assetState.toContentProviderOperation(builder).build());

                }
            }
            applyBatch(resolver, ops);
        }

    }

    /**
     * Single asset type insert with no delete; a repeated id adds a duplicate row.
     */
    public void insertAssetType(long assetTypeId, String assetTypeName) {

        Uri uri = ProviderUris.assetTypeUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("at_id", assetTypeId);
        builder.withValue("at_name", assetTypeName);
        ops.add(builder.build());
        applyBatch(resolver, ops);
    }

    /**
     * One insert per map entry, with the id as key and the name as value. Nothing is deleted
     * first.
     */
    public void insertAssetTypeList(Map<Long, String> assetTypeMap) {

        Uri uri = ProviderUris.assetTypeUri;

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        for (Long assetTypeItem : assetTypeMap.keySet()) {
            // Yield is allowed, so the provider may let other work in between operations of this
            // batch.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri).withYieldAllowed(true);
            builder.withValue("at_id", assetTypeItem);
            builder.withValue("at_name", assetTypeMap.get(assetTypeItem));
            ops.add(builder.build());
        }

        applyBatch(resolver, ops);
    }

    /**
     * Every attachment of the list is stored under the given owner id. Nothing is deleted first,
     * so repeating the call adds duplicate rows.
     */
    public void insertAttachment(long woId, List<com.cyvalix.mobile.modelClasses.Attachment> attList, String viewName) {
        Uri uri = ProviderUris.addNewWoAttachmentUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < attList.size(); i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            builder.withValue("adat_wo_id", woId);
            Attachment attachment = attList.get(i);
            builder.withValue("adat_path", attachment.getOriginalUrl());
            builder.withValue("adat_fieldName", attachment.getFieldName());
            builder.withValue("adat_created_by", attachment.getUploadedBy());
            builder.withValue("adat_contentType", attachment.getContentType());
            builder.withValue("adat_created_time", attachment.getCreatedTime());
            builder.withValue("adat_file_size", attachment.getFileSize());
            builder.withValue("adat_modulename", attachment.getAttachment_module_name());
            builder.withValue("adat_preview_url", attachment.getPreviewUrl());
            ops.add(builder.build());
        }

        applyBatch(resolver, ops);
    }

    /**
     * Stores the space with its site and its type text, which getBaseSpace later matches on.
     */
    public void insertBasespace(long baseId, long siteId, String baseName, String type) {
        Uri uri = ProviderUris.basespaceUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("bs_id", baseId);
        builder.withValue("bs_name", baseName);
        builder.withValue("bs_site_id", siteId);
        builder.withValue("bs_space_type_enum", type);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    /**
     * Single building insert without a delete.
     */
    public void insertBuildings(long buildingId, String buildingName, long siteId) {
        Uri uri = ProviderUris.buildingUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("building_id", buildingId);
        builder.withValue("building_name", buildingName);
        builder.withValue("building_site_id", siteId);
        ops.add(builder.build());
        applyBatch(resolver, ops);
    }

    /**
     * Batch of buildings with no prior delete.
     */
    public void insertBuildingsList(List<Building> buildingList) {
        Uri uri = ProviderUris.buildingUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (Building building : buildingList) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            builder.withValue("building_id", building.getId());
            builder.withValue("building_name", building.getBuildingName());
            builder.withValue("building_site_id", building.getSiteId());
            ops.add(builder.build());
        }
        applyBatch(resolver, ops);
    }

    /**
     * Existing rows are deleted by each field's own name and module, while the new rows are
     * written with the moduleName parameter passed to the model.
     */
    public void insertCustomDataList(List<CustomDataFields> customDataFieldsList, String moduleName) {
        Uri uri = ProviderUris.customDataFieldsUri;
        if (customDataFieldsList != null && customDataFieldsList.size() >= 1) {

            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < customDataFieldsList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                CustomDataFields customDataFields = customDataFieldsList.get(i);
                if (customDataFields != null) {
                    String where = "cf_name = ? AND cf_moduleName = ?";
                    delete(uri, where, new String[]{customDataFields.getName(), customDataFields.getModuleName()});
                    ops.add(customDataFields.toContentProviderOperation(builder, moduleName, 0).build());
                }
            }
            applyBatch(resolver, ops);
        }
    }

    /**
     * Same replace-then-batch pattern, keyed on enum name and each entry's own module.
     */
    public void insertCustomEnumMapsList(List<CustomEnumMap> customEnumMapList, String moduleName) {
        Uri uri = ProviderUris.customEnumMapUri;
        if (customEnumMapList != null && customEnumMapList.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < customEnumMapList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                CustomEnumMap customEnumMap = customEnumMapList.get(i);
                if (customEnumMap != null) {
                    String where = "cem_name = ? AND cem_moduleName = ?";
                    delete(uri, where, new String[]{customEnumMap.getEnumName(), customEnumMap.getModuleName()});
                    ops.add(customEnumMap.toContentProviderOperation(builder, moduleName, 0).build());
                }
            }
            applyBatch(resolver, ops);
        }
    }

    /**
     * Delete by module, then insert, so getModuleLastSyncTime finds at most one row per module.
     */
    public void insertLastSyncModuleTime(String moduleName, long syncTime) {
        Uri uri = ProviderUris.lastSyncModuleTimeUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("lst_module_name", moduleName);
        builder.withValue("lst_sync_time", syncTime);
        ops.add(builder.build());
        String where = "lst_module_name = ?";
        String[] args = {String.valueOf(moduleName)};
        delete(uri, where, args);
        applyBatch(resolver, ops);
    }

    /**
     * Group insert without a delete.
     */
    public void insertOrgGroups(long groupId, String groupName) {

        Uri uri = ProviderUris.groupUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("group_id", groupId);
        builder.withValue("group_name", groupName);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    /**
     * User insert without a delete.
     */
    public void insertOrgUsers(long userId, String name) {

        Uri uri = ProviderUris.userUri;

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("user_id", userId);
        builder.withValue("user_name", name);

        ops.add(builder.build());

        applyBatch(resolver, ops);

    }

    /**
     * Replaces units by ru_id before the single batch insert.
     */
    public void insertReadingUnits(List<ReadingUnits> readingUnits) {
        Uri uri = ProviderUris.readingUnitsUri;
        if (readingUnits != null && readingUnits.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < readingUnits.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                ReadingUnits readingUnit = readingUnits.get(i);
                if (readingUnit != null) {
                    String where = "ru_id = ?";
                    delete(uri, where, new String[]{String.valueOf(readingUnit.getUnitId())});
                    ops.add(readingUnit.toContentProviderOperation(builder).build());
                }
            }
            applyBatch(resolver, ops);
        }

    }

    /**
     * Every delete runs before the batch, so several readings sharing one asset id are all
     * inserted; only rows that existed before the call are removed. A null or empty list only logs
     * a message.
     */
    public void insertReadingsForAsset(List<AssetReading> readings) {
        Uri uri = ProviderUris.assetReadingsUri;
        if (readings != null && readings.size()>=1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for(int i=0;i<readings.size();++i){
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                AssetReading assetReading = readings.get(i);
                String where = "ART_id = ?";
                String[] args = {String.valueOf(assetReading.getAssetId())};
                if(assetReading != null){
                    delete(uri, where,args);
                    ops.add(assetReading.toContentProviderOperation(builder).build());
                }
            }
            applyBatch(resolver,ops);
        }else{
            Log.d("DBUtil","No DB update of asset readings as AR list is null"+readings);
        }
    }

    /**
     * Removes the section matching both the parent id and the section id, then inserts its new
     * values through the caller's database, which the caller supplies and keeps.
     */
    public void insertSectionList(TaskSections section, SQLiteDatabase sqLiteDatabase) {

        String deleteQuery = "DELETE FROM task_section_table WHERE tst_parent_id= " + section.getParentId() + " AND tst_id= " + section.getSectionId();
        sqLiteDatabase.execSQL(deleteQuery);
        sqLiteDatabase.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            values.put("tst_id", section.getSectionId());
            values.put("tst_name", section.getSectionName());
            values.put("tst_sequence_number", section.getSequenceNumber());
            values.put("tst_parent_id", section.getParentId());
            values.put("tst_prerequest", section.isPreRequest());
            sqLiteDatabase.insert("task_section_table", null, values);
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insertSites(long siteId, String siteName, String avatarUrl) {

        Uri uri = ProviderUris.siteUri;

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("site_id", siteId);
        builder.withValue("site_name", siteName);
        builder.withValue("site_avatar_url", avatarUrl);

        ops.add(builder.build());

        applyBatch(resolver, ops);

    }

    public void insertSpaceCategoryList(List<SpaceCategory> spaceCategoryList) {
        Uri uri = ProviderUris.spaceCategoryUri;

        if (spaceCategoryList != null && spaceCategoryList.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < spaceCategoryList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                SpaceCategory category = spaceCategoryList.get(i);
                if (category != null) {

                    String where = "spc_id = ?";
                    delete(uri, where, new String[]{String.valueOf(category.getId())});
                    ops.add(category.toContentProviderOperation(builder).build());

                }
            }
            applyBatch(resolver, ops);
        }


    }

    /**
     * Replaces all tasks of one work order that have the given prerequisite flag. It opens its own
     * writable database and closes it in the finally block.
     */
    public void insertTaskList(List<WorkorderTask> tasks, String woId, int isPreRequest) {

        SQLiteDatabase sqLiteDatabase = new CyvalixDatabaseHelper(appDelegate.getApplicationContext()).getWritableDatabase();
        // Turns off write-ahead logging on this connection before the delete and the inserts run.
        sqLiteDatabase.disableWriteAheadLogging();

        String deleteQuery = "DELETE FROM workorder_tasks_table WHERE task_parent_id= ? AND task_prerequest= ?";
        // The delete runs before the transaction starts, so it stays in effect even if a later
        // insert throws and the transaction is not marked successful.
        sqLiteDatabase.execSQL(deleteQuery, new Object[]{woId, isPreRequest});
        sqLiteDatabase.beginTransaction();
        try {
            // One ContentValues object is reused for every task. Each key is put again on every
            // pass, so no value carries over from the previous task.
            ContentValues values = new ContentValues();
            for (WorkorderTask task : tasks) {

                values.put("task_id", task.getId());
                values.put("task_subject", task.getSubject());
                values.put("task_input_type", task.getInputType());
                values.put("task_input_value", task.getInputValue());
                values.put("task_last_reading", task.getLastReading());
                values.put("task_parent_id", task.getParentTicketID());
                values.put("task_resource", task.getAssetName());
                values.put("task_status_id", task.getStatusId());
                values.put("task_status", task.getStaustype());
                values.put("task_no_of_attachments", task.getNoOfAttachemnts());
                values.put("task_reading_field", task.getReadingField());
                values.put("task_section_id", task.getSectionId());
                values.put("task_section_name", task.getSectionName());
                values.put("task_options", task.getOptionsString());
                values.put("task_remarks", task.getRemarks());
                values.put("task_is_attachement_required", task.isAttachmentRequired());
                values.put("task_is_remarks_required", task.isRemarksRequired());
                values.put("task_reading_field_id", task.getReadingFieldId());
                values.put("task_input_time", task.getInputTime());
                values.put("task_resource_type", task.getResourceType());
                values.put("task_prerequest", task.isPreRequest());
                values.put("task_input_true", task.getInputTrueValue());
                values.put("task_input_false", task.getInputFalseValue());
                values.put("task_metric", task.getMetric());
                values.put("task_reading_field_unit", task.getReadingFieldUnitId());
                values.put("task_description", task.getDescription());
                values.put("task_modified_time", task.getModifiedTime());
                values.put("task_datatype_enum", task.getReadingFldDataTypeEnum());
                values.put("task_enum_type_str", task.getReadingFldEnumMapStr());
                sqLiteDatabase.insert("workorder_tasks_table", null, values);

            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ending the transaction commits only if setTransactionSuccessful was reached;
            // otherwise every insert of this call is rolled back.
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }

    }

    public void insertTicketCategory(long ticketCatId, String ticketCatName) {

        Uri uri = ProviderUris.ticketCategoryUri;

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("tc_id", ticketCatId);
        builder.withValue("tc_name", ticketCatName);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    /**
     * One insert per map entry, with no delete first.
     */
    public void insertTicketCategoryList(Map<Long, String> ticketCategoryList) {

        Uri uri = ProviderUris.ticketCategoryUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (Long ticketCagtory : ticketCategoryList.keySet()) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            builder.withValue("tc_id", ticketCagtory);
            builder.withValue("tc_name", ticketCategoryList.get(ticketCagtory));
            ops.add(builder.build());
        }

        applyBatch(resolver, ops);

    }

    public void insertTicketPriority(long priorityId, String name, String colorCode) {

        Uri uri = ProviderUris.ticketPriorityUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("tp_id", priorityId);
        builder.withValue("tp_name", name);
        builder.withValue("tp_color_code", colorCode);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    /**
     * Boolean flags are stored as integers; getIsTimerEnabledStatus reads ts_timer_enabled back by
     * testing for a value above 0.
     */
    public void insertTicketStatus(long statusId, String statusName, String displayName, boolean isRecordLocked, boolean isRequestesState, boolean isTimerEnabled, String type, long type_code) {

        Uri uri = ProviderUris.ticketStatusUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("ts_id", statusId);
        builder.withValue("ts_name", statusName);
        builder.withValue("ts_display_name", displayName);
        builder.withValue("ts_record_locked", isRecordLocked);
        builder.withValue("ts_requested_state", isRequestesState);
        builder.withValue("ts_timer_enabled", isTimerEnabled);
        builder.withValue("ts_type", type);
        builder.withValue("ts_type_code", type_code);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    public void insertTicketType(long typeId, String typeName, String displayName) {

        Uri uri = ProviderUris.ticketTypeUri;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
        builder.withValue("tt_id", typeId);
        builder.withValue("tt_name", typeName);
        builder.withValue("tt_display_name", typeName);
        ops.add(builder.build());
        applyBatch(resolver, ops);

    }

    /**
     * The module's old views are deleted only when the new list is non-empty, so an empty or null
     * list keeps the existing views.
     */
    public void insertWOViews(List<FView> fViewList, String moduleName) {
        Uri uri = ProviderUris.woViewUri;

        if (fViewList != null && fViewList.size() >= 1) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < fViewList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                FView fview = fViewList.get(i);
                if (fview != null) {

                    ops.add(fview.toContentProviderOperation(builder).build());
                }
            }
            String selection = "module_key = ?";
            delete(ProviderUris.woViewUri, selection, new String[]{moduleName});
            applyBatch(resolver, ops);
        }


    }

    /**
     * Tags the record with the view name and sets its changed flag from the argument. For example,
     * isUpdateFromServer 0 marks the record changed, while 1 marks it unchanged.
     */
    public void insertWorkOrderByid(Workorder workorder, String viewName, int isUpdateFromServer) {
        if (workorder != null) {

            workorder.setViewName(viewName);
            workorder.setChanged(isUpdateFromServer < 1);
            workOrderDao.insert(workorder);
        }

    }

    /**
     * Deletes by id, then inserts singly to return the new row id; -1 for a null request.
     */
    public long insertWorkRequestByid(WorkRequest workRequest, String viewName, int isChanged) {

        if (workRequest != null) {
            Uri uri = ProviderUris.workrequestUri;

            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
            ops.add(workRequest.toContentProviderOperation(builder, viewName, isChanged).build());
            String where = "wr_id = ?";
            String[] args = {String.valueOf(workRequest.getId())};
            delete(uri, where, args);

            return insert(uri, ops.get(0));
        }
        return -1;
    }



    /**
     * All work runs later on the write executor, so the method returns at once. The callback
     * receives true after the insert, or straight away when there is nothing to insert.
     */
    public void insertWorkorderList(List<Workorder> workorders, String viewName, Constants.LoadMode loadMode, LocalNewDatabase.TaskResult taskResult) {

        LocalNewDatabase.databaseWriteExecutor.execute(()->{

            // REFRESH clears this view's records before inserting, including when the new list is
            // empty.
            if (loadMode == Constants.LoadMode.REFRESH) {

                workOrderDao.deleteByView(viewName);

            }

            if (workorders != null && workorders.size() >= 1) {

                workOrderDao.insertAll(workorders);

                if(taskResult !=null)
                    taskResult.result(true);

            }else if(taskResult !=null){
                taskResult.result(true);

            }



        });

    }

    /**
     * Deletes each request by id and then the whole view, before inserting the batch, so the view
     * ends up holding exactly the new list. An empty or null list leaves the view unchanged.
     */
    public void insertWorkrequestList(List<WorkRequest> workRequestList, String workRequestViewName) {
        if (workRequestList != null && workRequestList.size() >= 1) {
            Uri uri = ProviderUris.workrequestUri;
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < workRequestList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
                WorkRequest workRequest = workRequestList.get(i);
                if (workRequest != null) {
                    String where = "wr_id = ?";
                    String[] args = {String.valueOf(workRequest.getId())};
                    delete(uri, where, args);
                    ops.add(workRequest.toContentProviderOperation(builder, workRequestViewName, 0).build());
                }
            }
            String where = "wr_view_name = ?";
            String[] args = {workRequestViewName};
            delete(uri, where, args);
            applyBatch(resolver, ops);
        }
    }


    /**
     * Returns the provider's count of updated rows; most update helpers below ignore it.
     */
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return resolver.update(uri, values, where, selectionArgs);
    }

    /**
     * Sets the acknowledged flag to 1 together with who acknowledged the alarm and when.
     */
    public void updateAlarmAcknowledgeStatus(long alarmId, long acknowledgedBy, long acknowledgedTime) {
        Uri uri = ProviderUris.alarmTableUri;
        String[] args = {String.valueOf(alarmId)};
        String where = "al_id = ?";
        ContentValues values = new ContentValues();
        values.put("al_acknowledged_by", acknowledgedBy);
        values.put("al_is_acknowledged", 1);
        values.put("al_acknowledged_time", acknowledgedTime);
        update(uri, values, where, args);

    }

    public void updateAlarmIsWoCreated(long alarmId, long woId) {
        Uri uri = ProviderUris.alarmTableUri;
        String[] args = {String.valueOf(alarmId)};
        String where = "al_id = ?";
        ContentValues values = new ContentValues();
        values.put("al_wo_id", woId);
        update(uri, values, where, args);

    }

    /**
     * Besides the severity, this moves the alarm into the "cleared" view, so it leaves any other
     * alarm list.
     */
    public void updateAlarmSeverity(long alarmId, long severityId) {
        Uri uri = ProviderUris.alarmTableUri;
        String[] args = {String.valueOf(alarmId)};
        String where = "al_id = ?";
        ContentValues values = new ContentValues();
        values.put("al_severity_id", severityId);
        values.put("al_view_name", "cleared");
        update(uri, values, where, args);

    }

    /**
     * Writes the edited fields to one approval and fixes the resource type at 1 whatever resource
     * is given.
     */
    public void updateApprovalFields (long approvalId,long priority,long category,long group,long assignedTo,long resourceId,String resourceName, int urgency) {
        Uri uri = ProviderUris.approvalsUri;
        String[] args = {String.valueOf(approvalId)};
        String where = "ap_id = ?";
        ContentValues values = new ContentValues();
        values.put("ap_category_id", category);
        values.put("ap_priority_id", priority);
        values.put("ap_assigned_group", group);
        values.put("ap_assigned_to", assignedTo);
        values.put("ap_resource_id", resourceId);
        values.put("ap_resource_name", resourceName);
        values.put("ap_resource_type", 1);
        values.put("ap_urgency", urgency);
        update(uri, values, where, args);

    }

    /**
     * Changes the approval's state and moves it to the given view.
     */
    public void updateApprovalStatus(long approvalId,long status,String viewName){

        Uri uri = ProviderUris.approvalsUri;
        String[] args = {String.valueOf(approvalId)};
        String where = "ap_id = ?";
        ContentValues values = new ContentValues();
        values.put("ap_approval_state", status);
        values.put("ap_view_name", viewName);
        update(uri, values, where, args);

    }

    public void updateApprovalStatusOfWo(long woId,boolean status,long approvalFlowId) {

        // Runs the approval updater inside one transaction of the local database, so its reads and
        // writes are applied together.
        AppDelegate.instance.getLocalDatabase().runInTransaction(new WorkOrderApprovalUpdater(this,
                woId, status, approvalFlowId));

    }

    /**
     * Closes a whole group of tasks: those of one status, narrowed by section or, when isGrouped
     * is true, by resource instead. It writes the closed status id, the text "CLOSED" and the
     * change flag.
     */
    public void updateCloseAllTasks(long woId, long taskCloseStatusId, long taskStatusId, boolean taskContainSection, long taskSectionid,
                                    int isChanged, String allTaskResource, boolean isGrouped) {
        Uri uri = ProviderUris.workorderTasksUri;
        String where;
        String[] args;
        if (!taskContainSection) {
            args = new String[]{String.valueOf(woId), String.valueOf(taskStatusId)};
            where = "task_parent_id = ? AND task_status_id = ?";

        } else {
            args = new String[]{String.valueOf(woId), String.valueOf(taskStatusId), String.valueOf(taskSectionid)};
            where = "task_parent_id = ? AND task_status_id = ? AND task_section_id = ?";
        }

        if (isGrouped) {

            args = new String[]{String.valueOf(woId), String.valueOf(taskStatusId), allTaskResource};
            where = "task_parent_id = ? AND task_status_id = ? AND task_resource = ? ";
        }


        ContentValues values = new ContentValues();
        values.put("task_status_id", taskCloseStatusId);
        values.put("task_status", "CLOSED");
        values.put("task_is_changed", isChanged);

        JSONObject offlineStatusJson = null;
        String offlineValue = null;
        long taskId = -1;
        // The tasks are read with the old status filter before any row is changed, so each matched
        // task's id and offline data are still available.
        Cursor cursor = getcursor(uri, null, where, args, null);
        // With isChanged 1, each matched task gets its own offline JSON, written by its task id.
        while (isChanged == 1 && cursor != null && cursor.moveToNext()) {
            offlineValue = cursor.getString(cursor.getColumnIndex("task_offline_data"));
            taskId = cursor.getLong(cursor.getColumnIndex("task_id"));

            try {
                if (offlineValue != null) {

                    offlineStatusJson = new JSONObject(offlineValue);

                } else {

                    offlineStatusJson = new JSONObject();
                }

                // Example: offline data {"remarks":"ok"} for task 5, closed with status 9, becomes
                // {"remarks":"ok","id":5,"status":{"id":9}} and is written to task 5 alone.
                offlineStatusJson.put("id", taskId);

                JSONObject status = new JSONObject();
                status.put("id", taskCloseStatusId);
                offlineStatusJson.put("status", status);
                values.put("task_offline_data", offlineStatusJson.toString());
                update(uri, values, "task_id = ?", new String[]{String.valueOf(taskId)});


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The per-task JSON is removed before the bulk update, so that update does not copy the
        // last task's JSON onto every row the filter still matches.
        values.remove("task_offline_data");
        update(uri, values, where, args);

    }

    /**
     * Runs the close updater in one transaction of the local database.
     */
    public void updateCloseWorkorder(long woId, long statusId, String statusName, int isChanged, String attachmentFieldName) {

        AppDelegate.instance.getLocalDatabase().runInTransaction(new WorkOrderCloseRunnable(this,
                woId, statusId, statusName, isChanged, attachmentFieldName));

    }

    /**
     * columnId and columnNoOfNotes are column names placed into the SQL and the values, so they
     * must be real columns of the table behind uri.
     */
    public void updateNotesCount(long recordId, int count, Uri uri, String columnId, String columnNoOfNotes) {
        String where = columnId + " = ?";
        String[] args = {String.valueOf(recordId)};
        ContentValues values = new ContentValues();
        values.put(columnNoOfNotes, count);
        update(uri, values, where, args);

    }

    /**
     * Takes a table name, not a URI. "Workorder" is handled through the DAO;
     * "workorder_tasks_table" clears the offline JSON and the change flag of changed tasks.
     */
    public void updateOfflineColumn(String uri) {

        if (uri.equals("Workorder")) {

            workOrderDao.updateOffline(null,false,true);
        }
        if (uri.equals("workorder_tasks_table")) {
            Uri taskUri = ProviderUris.workorderTasksUri;
            ContentValues values = new ContentValues();
            String selection = "task_is_changed = ?";
            String[] selectionArgs = {String.valueOf(1)};
            // The loop fills the values only when at least one task is flagged as changed.
            Cursor cursor = getCursor(ProviderUris.workorderTasksUri, null, selection, selectionArgs, null);
            while (cursor.moveToNext()) {
                values.put("task_offline_data", (String) null);
                values.put("task_is_changed", 0);
            }
            // A single update resets every task whose flag is 1, using the same selection as the
            // query above.
            update(taskUri, values, "task_is_changed = ?", selectionArgs);
        }

    }

    /**
     * Writes the status, input value and modified time from the model. It does not touch the
     * change flag or the offline JSON.
     */
    public void updateTask(WorkorderTask task) {
        Uri uri = ProviderUris.workorderTasksUri;
        ContentValues values = new ContentValues();
        values.put("task_modified_time", task.getModifiedTime());
        values.put("task_status", task.getStaustype());
        values.put("task_status_id", task.getStatusId());
        values.put("task_input_value", task.getInputValue());
        String where = "task_id = ?";
        String[] args = {String.valueOf(task.getId())};
        update(uri, values, where, args);
    }

    /**
     * Stores the attachment count only; the change flag is left as it was.
     */
    public void updateTaskAttachmentCount(long taskId, long count) {

        Uri uri = ProviderUris.workorderTasksUri;
        String where = "task_id = ?";
        String[] args = {String.valueOf(taskId)};
        ContentValues values = new ContentValues();
        values.put("task_no_of_attachments", count);
        update(uri, values, where, args);

    }

    /**
     * Reads the task's existing offline JSON first, so the input time is merged into it rather
     * than replacing it.
     */
    public void updateTaskInputTime(long taskId, long inputTime, int isChanged) {

        Uri uri = ProviderUris.workorderTasksUri;
        String where = "task_id = ?";
        String[] args = {String.valueOf(taskId)};
        ContentValues values = new ContentValues();
        values.put("task_input_time", inputTime);
        values.put("task_is_changed", isChanged);
        JSONObject offlineJson=null;
        String offlineValue = null;
        Cursor cursor = getcursor(uri,null,where,args,null);
        if(cursor != null && cursor.moveToFirst()){
            offlineValue = cursor.getString(cursor.getColumnIndex("task_offline_data"));
            cursor.close();
        }

        if (isChanged == 1) {
            try{
                if(offlineValue != null){
                    offlineJson = new JSONObject(offlineValue);
                }else{
                    offlineJson = new JSONObject();
                }
                // Example: existing {"id":5,"remarks":"ok"} with input time 1000 becomes
                // {"id":5,"remarks":"ok","inputTime":1000}.
                offlineJson.put("id",taskId);
                offlineJson.put("inputTime",inputTime);
                values.put("task_offline_data",offlineJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        update(uri, values, where, args);

    }

    /**
     * Same merge as updateTaskInputTime, adding "remarks" to the stored offline JSON when
     * isChanged is 1.
     */
    public void updateTaskRemarks(long taskId, String remarks, int isChanged) {
        Uri uri = ProviderUris.workorderTasksUri;
        String where = "task_id = ?";
        String[] args = {String.valueOf(taskId)};
        ContentValues values = new ContentValues();
        values.put("task_remarks", remarks);
        values.put("task_is_changed", isChanged);
        JSONObject offlineJson=null;
        String offlineValue = null;
        Cursor cursor = getcursor(uri,null,where,args,null);
        if(cursor != null && cursor.moveToFirst()){
            offlineValue = cursor.getString(cursor.getColumnIndex("task_offline_data"));
            cursor.close();
        }

        if (isChanged == 1) {
            try{
                if(offlineValue != null){
                    offlineJson = new JSONObject(offlineValue);
                }else{
                    offlineJson = new JSONObject();
                }
                offlineJson.put("id",taskId);
                offlineJson.put("remarks",remarks);
                values.put("task_offline_data",offlineJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        update(uri, values, where, args);
    }

    /**
     * Changes the status and the flag only, with no offline JSON, so getOfflineUpdateTaskList has
     * nothing new to send for this change.
     */
    public void updateTaskStatus(long taskId, String status, long statusId, int isChanged) {

        Uri uri = ProviderUris.workorderTasksUri;
        String where = "task_id = ?";
        String[] args = {String.valueOf(taskId)};
        ContentValues values = new ContentValues();
        values.put("task_status", status);
        values.put("task_status_id", statusId);
        values.put("task_is_changed", isChanged);
        update(uri, values, where, args);
    }

    /**
     * Merges both the input value and the input time into the offline JSON, and stores the reading
     * unit on the row.
     */
    public void updateTaskValue(long taskId, String value, int isChanged, long inputTime, long unitId) {
        Uri uri = ProviderUris.workorderTasksUri;
        String where = "task_id = ?";
        String[] args = {String.valueOf(taskId)};
        ContentValues values = new ContentValues();
        values.put("task_input_value", value);
        values.put("task_is_changed", isChanged);
        values.put("task_input_time", inputTime);
        values.put("task_reading_field_unit", unitId);
        JSONObject offlineJson=null;
        String offlineValue = null;
        Cursor cursor = getcursor(uri,null,where,args,null);
        if(cursor != null && cursor.moveToFirst()){
            offlineValue = cursor.getString(cursor.getColumnIndex("task_offline_data"));
            cursor.close();
        }

        if (isChanged == 1) {
            try{
                if(offlineValue != null){
                    offlineJson = new JSONObject(offlineValue);
                }else{
                    offlineJson = new JSONObject();
                }
                offlineJson.put("id",taskId);
                offlineJson.put("inputValue",value);
                offlineJson.put("inputTime",inputTime);
                values.put("task_offline_data",offlineJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        update(uri, values, where, args);

    }

    /**
     * The merged JSON is not stored on the row here; it is handed to a new sync task together with
     * the input time and work-order id. The row update itself still runs afterwards.
     */
    public void updateTaskValueFromSummary(long taskId,String inputValue,int isChanged,String remark,long inputTime,long woId){

        Uri uri = ProviderUris.workorderTasksUri;
        String where = "task_id = ?";
        String[] args = {String.valueOf(taskId)};
        ContentValues values = new ContentValues();
        values.put("task_input_value", inputValue);
        values.put("task_is_changed", isChanged);
        values.put("task_remarks", remark);
        values.put("task_input_time", inputTime);
        JSONObject offlineJson=null;
        String offlineValue = null;
        Cursor cursor = getcursor(uri,null,where,args,null);
        if(cursor != null && cursor.moveToFirst()){
            offlineValue = cursor.getString(cursor.getColumnIndex("task_offline_data"));
            cursor.close();
        }

        if (isChanged == 1) {
            try{
                if(offlineValue != null){
                    offlineJson = new JSONObject(offlineValue);
                }else{
                    offlineJson = new JSONObject();
                }
                offlineJson.put("id",taskId);
                offlineJson.put("inputValue",inputValue);
                offlineJson.put("inputTime",inputTime);
                new SaveDataSyncTask(AppDelegate.instance, ODataTypes.TASK_INPUT_UPDATE,offlineJson.toString(),-1L,inputTime,woId).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        update(uri, values, where, args);

    }

    /**
     * Runs the prerequisite updater in one transaction of the local database.
     */
    public void updateWOPrerequestStatus(long woId, int isPrerequestAdhered) {
        AppDelegate.instance.getLocalDatabase().runInTransaction(new WorkOrderPreRequisiteUpdater(this,
                woId, isPrerequestAdhered));

    }

    /**
     * Reloads the stored record and copies only the modified time and, unless this is an on-trip
     * update, the status and status id. It then writes the merged record back through insert. The
     * method does nothing when no record has that id.
     */
    public void updateWorkOrder(Workorder workorder, boolean isOntripUpdate) {
        Workorder oldWorkorder = workOrderDao.getDataByID(workorder.getId());
        if(oldWorkorder== null)
            return;
        oldWorkorder.setModifiedTime(workorder.getModifiedTime());
        if(!isOntripUpdate){
            oldWorkorder.setStatus(workorder.getStatus());
            oldWorkorder.setStatusId(workorder.getStatusId());
        }
        workOrderDao.insert(oldWorkorder);

    }

    /**
     * Runs the assignment updater in one transaction of the local database.
     */
    public void updateWorkorderAssignment(long woId, long assign, long assignGrop) {
        AppDelegate.instance.getLocalDatabase().runInTransaction(new WorkOrderAssignmentUpdater(this,
                woId, assign, assignGrop));

    }

    /**
     * Runs the closed-task-count updater in one transaction of the local database.
     */
    public void updateWorkorderNoOfClosedTask(long woId, long noOftask) {
        AppDelegate.instance.getLocalDatabase().runInTransaction(new WorkOrderClosedTaskUpdater(this,
                woId, noOftask));

    }

    /**
     * Updates the site, the source name and the resource type on the stored record; the method
     * does nothing when the work order is not found.
     */
    public void updateWorkorderSpaceAsset(long woId, long lastSpaceAssetId, long siteId, String resourceName, String resourceType) {

        Workorder oldWo = workOrderDao.getDataByID(woId);
        if(oldWo==null)return;

        oldWo.setSiteId(siteId);
        oldWo.setSourceName(resourceName);
        oldWo.setResourceType(resourceType);
        workOrderDao.insert(oldWo);

    }

    /**
     * Runs the status updater in one transaction of the local database.
     */
    public void updateWorkorderStatus(long woId, long statusTime, long statusId, String statusName, int isChanged, boolean isRecordLocked, boolean isOntripUpdate) {

        AppDelegate.instance.getLocalDatabase().runInTransaction(new WorkOrderStatusRunnable(this,
                statusId, woId, statusName, isOntripUpdate, isChanged, statusTime, isRecordLocked));

    }

    /**
     * Both the cost column and the record's JSON string are updated in one transaction. If the
     * record is missing after the column update, the method returns and only the column write is
     * kept.
     */
    public void updateWorkorderTotalCost(long woId, double totalCost) {
        AppDelegate.instance.getLocalDatabase().runInTransaction(()->{

            workOrderDao.updateTotalCost(woId,totalCost);
            Workorder workorder  = workOrderDao.getDataByID(woId);
            if(workorder == null)
                return;
            try {

                // The record's JSON is updated with the new cost and written back, so the JSON
                // copy matches the column; if this throws, the column update above is still kept.
                workorder.updateTotalCost(totalCost);
                workOrderDao.updateWoString(woId,workorder.getWoString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Sets the request's status text and moves it to the given view.
     */
    public void updateWorkrequestStatus(long wrId, String status, String viewName) {
        Uri uri = ProviderUris.workrequestUri;
        String where = "wr_id = ?";
        String[] args = {String.valueOf(wrId)};
        ContentValues values = new ContentValues();
        values.put("wr_request_status_val", status);
        values.put("wr_view_name", viewName);
        update(uri, values, where, args);
    }

    /**
     * Writes the edited fields to one request and fixes the resource type at "SPACE".
     */
    public void updateworkrequestFields(long wrId, long priority, long category, long group, long assignedTo, String resourceName) {
        Uri uri = ProviderUris.workrequestUri;
        String where = "wr_id = ?";
        String[] args = {String.valueOf(wrId)};
        ContentValues values = new ContentValues();
        values.put("wr_category_id", category);
        values.put("wr_priority_id", priority);
        values.put("wr_assugned_group_id", group);
        values.put("wr_assigned_to_id", assignedTo);
        values.put("wr_resource_name", resourceName);
        values.put("wr_resource_type", "SPACE");
        update(uri, values, where, args);

    }

    /**
     * True when every task of the work order that takes an input (input type above 1) has a
     * value, so the order has its mandatory input.
     */
    public boolean getDailyStatus(long woId) {
        // Example: for a work order with two tasks of input type 2, one of them with an empty
        // value, the count is 1, so the result is false. Tasks of type 1 or below never count.
        String where = "task_parent_id = ? AND task_input_type > 1 AND (task_input_value IS NULL OR task_input_value = '')";
        return getCount(ProviderUris.workorderTasksUri, where, new String[]{String.valueOf(woId)}, null) == 0;
    }

    /**
     * True when no other section of the work order has an open task, so closing this section
     * closes the order's last open tasks.
     */
    public boolean isLastSectionToClose(long sectionId, long woId) {
        // Under SQL's rules on NULL, tasks whose section id is NULL fail the != test and are never
        // counted as open here.
        String where = "task_parent_id = ? AND task_section_id != ? AND task_status != ?";
        String[] args = {String.valueOf(woId), String.valueOf(sectionId), "CLOSED"};
        return getCount(ProviderUris.workorderTasksUri, where, args, null) == 0;
    }
}
