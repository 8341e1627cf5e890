/*
 * Builds the relative request paths the app sends to its backend, one public method per endpoint,
 * all reached through the single enum constant INSTANCE. Each path starts from a string resource
 * template read through AppUtils.INSTANCE and filled by String.format from the method's arguments,
 * in the order each method passes them. getUrl puts PREFIX in front, while getV3Url returns the
 * filled template with nothing added. Optional view and filter terms are then joined on with '&'
 * by appendParams or appendQuery, which behave identically and use at most the first term. The
 * enum has no instance fields, so the builders share no changing state and can be called in any
 * order.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.R;

public enum ApiUrls {

    /**
     * The only constant. Every builder is an instance method, so callers go through
     * ApiUrls.INSTANCE.
     */
    INSTANCE;

    /**
     * Reads the template, fills it, then prefixes it. Because urlParam is varargs, a call with no
     * extra arguments passes an empty array rather than null, so String.format still runs. A
     * template such as "x/%s/%d" with ("a", 2) gives "/newapp/api/x/a/2".
     */
    private String getUrl(int urlRes, Object... urlParam) {
        String url = AppUtils.INSTANCE.getString(urlRes);
        if (urlParam != null) {
            url = String.format(url, urlParam);
        }
        return PREFIX + url;
    }

    /**
     * Fills the template exactly as getUrl does but skips PREFIX, so the result is only what the
     * resource string and the arguments produce.
     */
    private String getV3Url(int urlRes, Object... urlParam) {
        String url = AppUtils.INSTANCE.getString(urlRes);
        if (urlParam != null) {
            url = String.format(url, urlParam);
        }
        return url;
    }

    /**
     * Only params[0] is examined and later elements are ignored. A null array, an empty array, a
     * null first element and an empty first element all return url unchanged. Otherwise the term
     * is joined with '&', never '?', so "…?a=1" plus "b=2" gives "…?a=1&b=2".
     */
    private String appendQuery(String url, String... params) {
        if (params != null) {
            if (params.length > 0) {
                if (params[0] != null && !params[0].equals("")) {
                    url += "&" + params[0];
                }
            }
        }
        return url;
    }

    /**
     * Gives the same result as appendQuery for every input: at most params[0] is appended after
     * '&', and null or "" adds nothing.
     */
    private String appendParams(String url, String... params) {
        if (params != null && params.length > 0) {
            if (params[0] != null && !params[0].equals("")) {
                url += "&" + params[0];
            }
        }
        return url;
    }

    public String addWOCost(String wo_id) {
        return getUrl(R.string.url_add_wo_cost_inventory, wo_id);
    }

    public String getAccountUrl() {
        return getUrl(R.string.url_account);
    }

    public String getAddTaskURL() {
        return getUrl(R.string.url_add_task);
    }

    /**
     * params is one ready-made query fragment appended after '&', so "filters=x" yields
     * "…&filters=x".
     */
    public String getAlarmOccurencesCountURL(String params) {
        return appendParams(getUrl(R.string.url_alarm_occurence_count), params);
    }

    /**
     * offset and perpage fill the template in that order before the params fragment is appended.
     */
    public String getAlarmOccurencesURL(int offset, int perpage, String params) {
        return appendParams(getUrl(R.string.url_alarm_occurence_list, offset, perpage), params);
    }

    public String getAlarmStatusUpdateURL() {
        return getUrl(R.string.url_post_alarm_status);
    }

    public String getAlarmSummary(String id) {
        return getUrl(R.string.url_alalrm_summary, id);
    }

    public String getAlarmsEventsCountURL(String param) {
        return appendParams(getUrl(R.string.url_alarm_events_count), param);
    }

    public String getAlarmsEventsListURL(int offset, int limit, String param) {
        return appendParams(getUrl(R.string.url_alarm_events_list, offset, limit), param);
    }

    /**
     * type, page and viewType go into the template. Then viewTypeFilterTerm[0] and jsonFilterTerm
     * are appended in that order, so ("v=1", "f=2") ends the URL with "&v=1&f=2". Either term is
     * skipped when it is null or empty.
     */
    public String getAlarmsList(String type, int page, String viewType, String jsonFilterTerm, String... viewTypeFilterTerm) {
        String url = getUrl(R.string.url_alarm_list, type, page, viewType);
        url = appendParams(url, viewTypeFilterTerm);
        url = appendQuery(url, jsonFilterTerm);
        return url;
    }

    public String getApprovalDetailsURL() {
        return getUrl(R.string.url_approval_details);
    }

    /**
     * Only the first filter argument is used, and calling with no filter leaves the formatted path
     * as it is.
     */
    public String getApprovalList(String type, int page, String... filter) {
        return appendParams(getUrl(R.string.url_get_approval_list, type, page), filter);
    }

    public String getApprovalListNewURL(String type, int page) {
        return getUrl(R.string.url_approval_list_new, type, page);
    }

    public String getApprovalSummary(String id) {
        return getUrl(R.string.url_approval_summary, id);
    }

    public String getApprovalTransitionURL() {
        return getUrl(R.string.url_approval_transitions);
    }

    public String getAssetDetailUrl(String assetId) {
        return getUrl(R.string.url_asset_details, assetId);
    }

    /**
     * space is varargs, so only space[0] reaches the URL. It is appended after the formatted
     * assetUrl and page.
     */
    public String getAssetListUrl(String assetUrl, int page, String... space) {
        return appendQuery(getUrl(R.string.url_asset_list, assetUrl, page), space);
    }

    public String getAssetLocationHistory(String assetId) {
        return getUrl(R.string.url_asset_location_history, assetId);
    }

    public String getAssetReadingCountURL(String id, String moduleName) {
        return getUrl(R.string.url_asset_reading_count, id, moduleName);
    }

    public String getAssetReadingDetailUrl(String id, String field) {
        // appendQuery receives no terms here, so the empty array leaves the formatted path
        // unchanged.
        return appendQuery(getUrl(R.string.url_asset_reading, id, field));
    }

    /**
     * jsonFilter is formatted into the template in fourth position rather than appended, so it
     * appears wherever the template places it.
     */
    public String getAssetReadingFilteredURL(String id, int page, int perPage, String jsonFilter) {
        return getUrl(R.string.url_asset_reading_filtered, id, page, perPage, jsonFilter);
    }

    public String getAssetSetCmdURL() {
        return getUrl(R.string.url_asset_set_command);
    }

    public String getAssetStateUrl() {
        return getUrl(R.string.url_asset_state_list);
    }

    /**
     * params fills the template and startOffset is appended whole after '&'.
     */
    public String getAssetWOCountURL(String params, String startOffset) {
        return appendParams(getUrl(R.string.url_asset_wo_count, params), startOffset);
    }

    /**
     * page is the only format argument. param[0] is appended before type, and each is skipped when
     * null or empty.
     */
    public String getAssetsList(int page, String type, String... param) {
        String url = getUrl(R.string.url_getassets_list, page);
        url = appendParams(url, param);
        url = appendQuery(url, type);
        return url;
    }

    public String getAttachmentList(String type, String parent) {
        return getUrl(R.string.attachment_list, type, parent);
    }

    public String getAttendanceButtonState() {
        return getUrl(R.string.url_get_attendance_button_state);
    }

    public String getAttendanceById(String id) {
        return getUrl(R.string.url_get_attendance_by_id, id);
    }

    public String getBusinessHoursListURL() {
        return getUrl(R.string.url_asset_op_hrs_list);
    }

    public String getClosedPMWO(String type, int page, String params) {
        return appendParams(getUrl(R.string.url_closed_pm_list, type, page), params);
    }

    public String getCommonAlarmURL() {
        return getUrl(R.string.url_get_common_alarm);
    }

    public String getCommonAlarmWorkflowUrl() {
        return getUrl(R.string.url_get_default_workflow);
    }

    public String getCustomFields(String moduleName) {
        return getUrl(R.string.url_custom_fields_data, moduleName);
    }

    /**
     * Uses getV3Url, so the result carries no PREFIX.
     */
    public String getCustomModuleDataAddUrl() {
        return getV3Url(R.string.url_custom_module_add_data);
    }

    public String getCustomModuleSummaryURL(String params, String moduleName) {
        return getUrl(R.string.url_get_module_summary, params, moduleName);
    }

    public String getCustomModulesListURL() {
        return getUrl(R.string.url_get_modules_list);
    }

    public String getDashBoardDetails(String appId) {
        return getUrl(R.string.url_dashBoard, appId);
    }

    public String getFilterableFieldsApi(String moduleName) {
        return getUrl(R.string.url_filterable_fields, moduleName);
    }

    public String getFormListApi(String moduleName) {
        return getUrl(R.string.url_form_list, moduleName);
    }

    public String getLogoutURL(String from) {
        return getUrl(R.string.url_logout, from);
    }

    public String getModuleImageSrc(String moduleName, String src) {
        return getUrl(R.string.url_image, moduleName, src);
    }

    /**
     * view is appended first and jsonFilter second, each only when non-empty. With "v=a" and
     * "f=b", the URL ends in "&v=a&f=b", and with only jsonFilter set it ends in "&f=b".
     */
    public String getModuleListURL(String moduleName, int page, int perPage, String view, String jsonFilter) {
        return appendParams(
                appendParams(
                        getUrl(R.string.url_list_given_module, moduleName, page, perPage)
                        , view),
                jsonFilter);
    }

    public String getMultiPMResourcesURL(long startoffset) {
        return getUrl(R.string.url_get_pm_summary, startoffset);
    }

    public String getNewDashboardList() {
        return getUrl(R.string.url_new_dashBoard);
    }

    /**
     * nextPageURL is appended as a query fragment after '&' exactly as given.
     */
    public String getNextScheduledPMWorkOrderURL(String params, int offset, String nextPageURL) {
        return appendParams(getUrl(R.string.url_next_sch_wo_list, params, offset), nextPageURL);
    }

    public String getNextWorkorderTime(String param) {
        return getUrl(R.string.url_next_workorder_time, param);
    }

    public String getNotesListUrl(String parent, String module) {
        return getUrl(R.string.url_notes_list, parent, module);
    }

    public String getNotificationsDetails(Integer page, Integer pageSize, String viewType) {
        return getUrl(R.string.url_notifications, page, pageSize, viewType);
    }

    public String getNotificationsUnseenCount(String fields) {
        // Uses getV3Url, so fields is formatted in without PREFIX.
        return getV3Url(R.string.url_notifications_unseen_count, fields);
    }

    public String getPMList(String type, int offset) {
        return getUrl(R.string.url_pm_list, type, offset);
    }

    public String getPdfDownload(String id) {
        return getUrl(R.string.url_v2_get_pdf, id);
    }

    public String getPortalUsersURL() {
        return getUrl(R.string.url_portal_users);
    }

    public String getReadingFieldURL(String parent) {
        return getUrl(R.string.url_get_reading_fld, parent);
    }

    public String getReadingUnits() {
        return getUrl(R.string.url_reading_units);
    }

    /**
     * viewType is "assetId" only when appName is "asset" and null otherwise. If the template uses
     * %s for it, String.format writes a null argument as the text "null".
     */
    public String getReportCardsUrl(String appName, String filter) {
        String viewType = null;
        if (appName.equals("asset")) {
            viewType = "assetId";
        }
        return getUrl(R.string.url_report_cards, appName, viewType, filter);
    }

    /**
     * The id is concatenated after the prefixed path with no separator added, so 42 becomes the
     * path's trailing "42".
     */
    public String getReportsDetails(int id) {
        return getUrl(R.string.url_reports_details) + id;
    }

    public String getReportsFolderDetails(String appName) {
        return getUrl(R.string.url_reports, appName);
    }

    public String getScanQrAsset() {
        return getUrl(R.string.url_scanQrAsset);
    }

    public String getStatusUrl(String moduleName) {
        return getUrl(R.string.url_v2_get_status, moduleName);
    }

    /**
     * Follows the same pattern as getModuleListURL: page and perPage are formatted in, then view
     * and jsonFilter are each appended after '&' when non-empty.
     */
    public String getTenantsListUrl(int page, int perPage, String view, String jsonFilter) {
        String urls = getUrl(R.string.url_list_tenants, page, perPage);
        urls = appendParams(urls, view);
        urls = appendParams(urls, jsonFilter);
        return urls;
    }

    public String getURLForAppMinVersionCheck() {
        return getUrl(R.string.url_minversion_check);
    }

    public String getURLForAssetActivityList(String params) {
        return getUrl(R.string.url_asset_activity_list, params);
    }

    public String getURLForAssetMTBF(String params) {
        return getUrl(R.string.url_get_mtbf_data, params);
    }

    public String getURLForInventoryItem(String params) {
        return appendParams(getUrl(R.string.url_inventory_item), params);
    }

    public String getURLForInventoryTool(String params) {
        return appendParams(getUrl(R.string.url_inventory_tool), params);
    }

    public String getURLForLabourList(String params) {
        return appendParams(getUrl(R.string.url_labour_list), params);
    }

    public String getURLForPrereqPhotosDelete() {
        return getUrl(R.string.url_delete_prereq_photos);
    }

    public String getURLForPrereqPhotosList(String params) {
        return getUrl(R.string.url_prereq_photos, params);
    }

    public String getURLForService() {
        return getUrl(R.string.url_service_list);
    }

    public String getURLForStoresList(String params) {
        return getUrl(R.string.url_stores_list_task, params);
    }

    public String getURLForUnUsedPurchasedItemsList(String params) {
        return appendParams(getUrl(R.string.url_unused_purchased_item_list), params);
    }

    public String getURLForViewsList(String module) {
        return getUrl(R.string.url_views_task, module);
    }

    public String getURLForWOActivityList(String params) {
        return getUrl(R.string.url_wo_activity_list, params);
    }

    public String getURLForWOCostList(String params) {
        return getUrl(R.string.url_wo_costlist_task, params);
    }

    public String getURLForWOGroupList(String params) {
        return getUrl(R.string.url_wo_groups_task, params);
    }

    public String getURLForWOItemsSummary(String params) {
        return getUrl(R.string.url_woitem_list, params);
    }

    public String getURLForWOLabourSummary(String params) {
        return getUrl(R.string.url_wolabour_list, params);
    }

    public String getURLForWOService(String params) {
        return getUrl(R.string.url_woservice_list, params);
    }

    public String getURLForWOToolsSummary(String params) {
        return getUrl(R.string.url_wotool_list, params);
    }

    public String getUpdateAssetURL(String params) {
        return getUrl(R.string.url_asset_update, params);
    }

    public String getUrlForAttendacneTransaction(String... params) {
        String url = getUrl(R.string.url_attendance_transaction);
        url = appendParams(url, params);
        return url;
    }

    public String getUrlForAttendance(String... params) {
        String url = getUrl(R.string.url_attendance);
        url = appendParams(url, params);
        return url;
    }

    public String getUrlForBreakTransactions(String... params) {
        String url = getUrl(R.string.url_break_transaction_list);
        url = appendParams(url, params);
        return url;
    }

    public String getUrlForErrorLog() {
        return getUrl(R.string.url_error_log);
    }

    public String getUrlForWoResource(String type) {
        return getUrl(R.string.url_wo_resource_url, type);
    }

    public String getUrlForWorkorderForm(String moduleName) {
        return getUrl(R.string.url_workorder_form, moduleName);
    }

    public String getUrlForWorkorderFormForId(String id) {
        return getUrl(R.string.url_workorder_form_id, id);
    }

    /**
     * The format arguments are passed as moduleName then parent, the reverse of the parameter
     * order.
     */
    public String getV2NotesListUrl(String parent, String moduleName) {
        return getUrl(R.string.url_v2_notes_list, moduleName, parent);
    }

    /**
     * Appends viewTypeFilterTerm[0] and then jsonFilterTerm, each after '&' and each only when
     * non-empty.
     */
    public String getV2WorkOrderListNew(String viewType, int page, String jsonFilterTerm, String... viewTypeFilterTerm) {
        String url = getUrl(R.string.v2new_url_workorder_list, viewType, page);
        url = appendParams(url, viewTypeFilterTerm);
        url = appendQuery(url, jsonFilterTerm);
        return url;
    }

    /**
     * Format order is applicableFields, page, moduleName, which differs from the parameter order.
     * The result has no PREFIX, and only the first filter is appended.
     */
    public String getV3ModuleDataList(String moduleName, String applicableFields, int page, String... filter) {
        return appendParams(getV3Url(R.string.url_v3_get_module_list, applicableFields, page, moduleName), filter);
    }

    /**
     * Uses getV3Url, so the long id and the moduleName are formatted in without PREFIX.
     */
    public String getV3ModuleDataSummary(long moduleRecordId, String moduleName) {
        return getV3Url(R.string.url_v3_get_module_summary, moduleRecordId, moduleName);
    }

    /**
     * Goes through getUrl despite its name, so this path does get PREFIX.
     */
    public String getV3UploadFileUrl() {
        return getUrl(R.string.url_v3_upload_file);
    }

    /**
     * Returns the same URL as getApprovalSummary for the same id.
     */
    public String getWoSummary(String params) {
        return getApprovalSummary(params);
    }

    public String getWoTaskList(String params) {
        return getUrl(R.string.url_wo_task_list, params);
    }

    /**
     * The String[] is passed straight through as the Object... array, so each element fills one
     * format slot in order rather than being treated as a single argument.
     */
    public String getWorkOrderListForPeriod(String... params) {
        return getUrl(R.string.url_calendar_getwo_list, params);
    }

    /**
     * Both branches start from the same template with viewType and page and append
     * viewTypeFilterTerm[0]. jsonFilter is added after that term only when AppUtils.isEmptyString
     * reports it non-empty.
     */
    public String getWorkOrderListNew(String viewType, int page, String jsonFilter, String... viewTypeFilterTerm) {
        String url;
        if (!AppUtils.INSTANCE.isEmptyString(jsonFilter)) {
            url = getUrl(R.string.new_url_workorder_list, viewType, page);
            url = appendParams(url, viewTypeFilterTerm);
            url = appendQuery(url, jsonFilter);
            return url;
        }
        url = getUrl(R.string.new_url_workorder_list, viewType, page);
        url = appendParams(url, viewTypeFilterTerm);
        return url;
    }

    /**
     * Like getWorkOrderListForPeriod, each params element fills one format slot in order.
     */
    public String getWorkOrdersCountForPeriod(String... params) {
        return getUrl(R.string.url_calendar_getwo_count, params);
    }

    /**
     * type fills the template and viewType is appended next. jsonFilter is appended last, only
     * when AppUtils reports it non-empty.
     */
    public String getWorkorderCount(String type, String jsonFilter, String viewType) {
        String url;
        if (!AppUtils.INSTANCE.isEmptyString(jsonFilter)) {
            url = getUrl(R.string.url_workorderCount, type);
            url = appendParams(url, viewType);
            url = appendQuery(url, jsonFilter);
            return url;
        }
        url = getUrl(R.string.url_workorderCount, type);
        url = appendParams(url, viewType);
        return url;
    }

    /**
     * Only params[0] is appended, and any further elements are dropped.
     */
    public String getWorkorderListUrl(String type, String... params) {
        String url = getUrl(R.string.temp_url_workorder_list, type);
        return appendParams(url, params);
    }

    /**
     * Only jsonFilter[0] is appended after the formatted type and offset.
     */
    public String getWorkrequestListUrl(String type, int offset, String... jsonFilter) {
        String url = getUrl(R.string.url_workrequest_list, type, offset);
        url = appendQuery(url, jsonFilter);
        return url;
    }

    public String getWrSummary(String params) {
        return getUrl(R.string.url_wr_summary, params);
    }

    /**
     * page is the only format argument. param[0] is appended before type, and each is skipped when
     * null or empty.
     */
    public String getspaceList(int page, String type, String... param) {
        String url = getUrl(R.string.url_basespace_list, page);
        url = appendParams(url, param);
        url = appendQuery(url, type);
        return url;
    }

    /**
     * resourceId fills the first format slot and page the second, the reverse of the parameter
     * order.
     */
    public String getspaceListForFilter(int page, String type, long resourceId, String... param) {
        String url = getUrl(R.string.url_basespace_list_for_filter, resourceId, page);
        url = appendParams(url, param);
        url = appendQuery(url, type);
        return url;
    }

    /**
     * Uses getV3Url, so the id is formatted into a path without PREFIX.
     */
    public String patchNotificationReadStatus(long id) {
        return getV3Url(R.string.url_notifications_read_status, id);
    }

    public String patchNotificationStatus(long id) {
        return getV3Url(R.string.url_notifications_status, id);
    }

    public String postAddAttendanceTransaction() {
        return getUrl(R.string.url_add_attendance_transaction);
    }

    public String postAddNewWorkorder() {
        return getUrl(R.string.url_add_new_workorder);
    }

    public String postAddUpdateLabour() {
        return getUrl(R.string.url_add_update_labour);
    }

    public String postAddUpdateWOItems() {
        return getUrl(R.string.url_add_update_wo_items);
    }

    /**
     * Resolves the same resource as postAddUpdateLabour, so both methods return identical URLs.
     */
    public String postAddUpdateWOLabours() {
        return getUrl(R.string.url_add_update_labour);
    }

    public String postAddUpdateWOTools() {
        return getUrl(R.string.url_add_update_wo_tools);
    }

    public String postAddUpdateWoService() {
        return getUrl(R.string.url_add_update_wo_service);
    }

    public String postApproveReject() {
        return getUrl(R.string.url_approve_reject);
    }

    public String postChangeOwnership() {
        return getUrl(R.string.url_wo_change_ownership);
    }

    public String postCloseAllTask() {
        return getUrl(R.string.url_close_all_task);
    }

    public String postCreateWoInAlarm() {
        return getUrl(R.string.url_create_wo_in_alarm);
    }

    public String postExecutePM() {
        return getUrl(R.string.url_pm_execute);
    }

    public String postNoteUrl() {
        return getUrl(R.string.url_post_note);
    }

    public String postURLForWOStatus() {
        return getUrl(R.string.url_wo_status);
    }

    public String postUpdateAllTask() {
        return getUrl(R.string.url_updateAllTasks);
    }

    public String postUpdateTaskInput(String taskId) {
        return getUrl(R.string.url_task_update_input, taskId);
    }

    public String postUpdateTaskStatus() {
        return getUrl(R.string.url_task_update_status);
    }

    public String postV2NoteUrl() {
        return getUrl(R.string.url_v2_post_note);
    }

    public String postV3UpdateModuleData() {
        return getV3Url(R.string.url_v3_update_module_data);
    }

    public String postWOSpaceAssetUpdate() {
        return getUrl(R.string.url_wo_update_spaceasset);
    }

    public String removeWOCost(String wo_id) {
        return getUrl(R.string.url_remove_wo_cost_inventory, wo_id);
    }

    public String removeWOInventory(String wo_id) {
        return getUrl(R.string.url_remove_inventory, wo_id);
    }

    public String workorderOfflineSyncApi() {
        return getUrl(R.string.url_workorder_offline_sync);
    }

    /**
     * Prepended only by getUrl. Being a compile-time constant, it is usable from the methods even
     * though it is declared after the enum constant.
     */
    private static final String PREFIX = "/newapp/api/";

}
