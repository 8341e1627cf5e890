/*
 * Holds the content URIs for each table the provider serves, built by appending a table path to
 * one base URI. DBProvider takes its authority from the base URI when it registers paths, so each
 * path here must match a path registered there. addAllUris, called from DBProvider.onCreate,
 * gathers most of these URIs into a private list.
 */
package com.cyvalix.mobile.Database;

import android.net.Uri;

import java.util.ArrayList;

public class ProviderUris
 {

/**
 * Filled only by addAllUris and never cleared, so each call appends the URIs again; two calls
 * leave every entry in it twice.
 */
private static final ArrayList<Uri> uriList = new ArrayList<>();

/**
 * The authority of this URI is the one DBProvider matches against, so a table URI built on any
 * other base finds no table.
 */
public static final Uri providerUri = Uri.parse("content://com.cyvalix.mobile.DataProvider");
public static final Uri workorderUri = Uri.parse(providerUri + "/Workorder");
public static final Uri workorderTasksUri = Uri.parse(providerUri + "/workorder_tasks_table");
public static final Uri userUri = Uri.parse(providerUri + "/user_table");
public static final Uri ticketPriorityUri = Uri.parse(providerUri + "/ticket_priority_table");
public static final Uri ticketCategoryUri = Uri.parse(providerUri + "/ticket_category_table");
public static final Uri ticketStatusUri = Uri.parse(providerUri + "/ticket_status_table");
public static final Uri groupUri = Uri.parse(providerUri + "/group_table");
public static final Uri ticketTaskAttachmentUri = Uri.parse(providerUri + "/ticket_task_attachment");
public static final Uri assetCategoryUri = Uri.parse(providerUri + "/asset_category");
public static final Uri assetDepartmentUri = Uri.parse(providerUri + "/asset_department");
public static final Uri assetTypeUri = Uri.parse(providerUri + "/asset_type");
public static final Uri assetTableUri = Uri.parse(providerUri + "/asset_table");
/**
 * Declared here among the asset URIs but registered as code 22 in DBProvider, so order in this
 * file does not follow the matcher codes.
 */
public static final Uri assetReadingsUri = Uri.parse(providerUri + "/asset_readings_table");
public static final Uri workrequestUri = Uri.parse(providerUri + "/workrequest");
public static final Uri alarmSeverityUri = Uri.parse(providerUri + "/alarm_severity_table");
public static final Uri alarmTableUri = Uri.parse(providerUri + "/alarm_table");
public static final Uri lastSyncModuleTimeUri = Uri.parse(providerUri + "/last_sync_module_time_table");
public static final Uri basespaceUri = Uri.parse(providerUri + "/basespace_table");
public static final Uri addNewWoAttachmentUri = Uri.parse(providerUri + "/add_new_wo_attachment_table");
public static final Uri customDataFieldsUri = Uri.parse(providerUri + "/custom_data_fields");
public static final Uri siteUri = Uri.parse(providerUri + "/site_table");
public static final Uri buildingUri = Uri.parse(providerUri + "/building_table");
public static final Uri approvalsUri = Uri.parse(providerUri + "/approvals_table");
public static final Uri taskSectionUri = Uri.parse(providerUri + "/task_section_table");
public static final Uri ticketTypeUri = Uri.parse(providerUri + "/ticket_type_table");
public static final Uri customEnumMapUri = Uri.parse(providerUri + "/custom_enum_map");
public static final Uri woViewUri = Uri.parse(providerUri + "/wo_view_table");
public static final Uri spaceCategoryUri = Uri.parse(providerUri + "/space_category_table");
public static final Uri assetStateUri = Uri.parse(providerUri + "/asset_state_table");
public static final Uri readingUnitsUri = Uri.parse(providerUri + "/reading_units_table");
public static final Uri operatorsUri = Uri.parse(providerUri + "/operators_table");

 /* Adds the table uris (except work orders and asset readings) into the list. */

public static void addAllUris()
 {
    // The list starts with the tasks table and keeps the order of these calls, which is not the
    // order of the matcher codes.
    uriList.add(workorderTasksUri);
    uriList.add(userUri);
    uriList.add(ticketPriorityUri);
    uriList.add(ticketCategoryUri);
    uriList.add(ticketStatusUri);
    uriList.add(groupUri);
    uriList.add(ticketTaskAttachmentUri);
    uriList.add(assetCategoryUri);
    uriList.add(assetDepartmentUri);
    uriList.add(assetTypeUri);
    uriList.add(assetTableUri);
    uriList.add(workrequestUri);
    uriList.add(alarmSeverityUri);
    uriList.add(alarmTableUri);
    uriList.add(lastSyncModuleTimeUri);
    uriList.add(basespaceUri);
    uriList.add(addNewWoAttachmentUri);
    uriList.add(customDataFieldsUri);
    uriList.add(siteUri);
    uriList.add(buildingUri);
    uriList.add(approvalsUri);
    uriList.add(taskSectionUri);
    uriList.add(ticketTypeUri);
    uriList.add(customEnumMapUri);
    uriList.add(woViewUri);
    uriList.add(spaceCategoryUri);
    uriList.add(assetStateUri);
    uriList.add(readingUnitsUri);
    // Last of the 29 entries; each call of this method adds all 29 again.
    uriList.add(operatorsUri);

}

}
