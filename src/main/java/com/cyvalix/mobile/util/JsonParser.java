/*
 * Turns server JSON responses into the app's model objects and request query strings, and for some
 * responses also writes what it reads into the local database, shared preferences and the app
 * delegate. Many parse methods share one shape: a null body gives null, an empty list or a
 * sentinel number; the body is read as a JSONObject; a responseCode (or, for some endpoints, code)
 * of 0 leads into the "result" (or "data") object; any other code leaves the default. Because
 * optInt returns 0 for a missing key, a body with no responseCode is handled as a success.
 * parseAccountDetails sets the cyvalixUtil and sharedPreferences fields that extractForms relies
 * on, so it has to run before extractForms.
 */
package com.cyvalix.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyvalix.mobile.Database.CyvalixDatabaseHelper;
import com.cyvalix.mobile.cache.CachedUrl;
import com.cyvalix.mobile.modelClasses.Address;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.Approver;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.AssetCategory;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.modelClasses.AssetState;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.Attendance;
import com.cyvalix.mobile.modelClasses.AttendanceButtonState;
import com.cyvalix.mobile.modelClasses.AttendanceTransaction;
import com.cyvalix.mobile.modelClasses.BreakTransaction;
import com.cyvalix.mobile.modelClasses.Building;
import com.cyvalix.mobile.modelClasses.BusinessHourType;
import com.cyvalix.mobile.modelClasses.CalendarEvents;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.Dashboard;
import com.cyvalix.mobile.modelClasses.DowntimeMetrics;
import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.Field;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.FilterableFields;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.GeoLocationActivity;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.Item;
import com.cyvalix.mobile.modelClasses.Labour;
import com.cyvalix.mobile.modelClasses.ModuleData;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.modelClasses.Operators;
import com.cyvalix.mobile.modelClasses.Organizations;
import com.cyvalix.mobile.modelClasses.PMResource;
import com.cyvalix.mobile.modelClasses.PlannedMaintenance;
import com.cyvalix.mobile.modelClasses.PortalUser;
import com.cyvalix.mobile.modelClasses.PrereqPhoto;
import com.cyvalix.mobile.modelClasses.ReadingUnits;
import com.cyvalix.mobile.modelClasses.ReportCard;
import com.cyvalix.mobile.modelClasses.Reports;
import com.cyvalix.mobile.modelClasses.ReportsList;
import com.cyvalix.mobile.modelClasses.ResAssets;
import com.cyvalix.mobile.modelClasses.ResSpace;
import com.cyvalix.mobile.modelClasses.Services;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.modelClasses.SpaceCategory;
import com.cyvalix.mobile.modelClasses.Status;
import com.cyvalix.mobile.modelClasses.StoreRoom;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.Tenant;
import com.cyvalix.mobile.modelClasses.Tool;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.modelClasses.WOActivity;
import com.cyvalix.mobile.modelClasses.WOItem;
import com.cyvalix.mobile.modelClasses.WOLabour;
import com.cyvalix.mobile.modelClasses.WOServices;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.WOTool;
import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.modelClasses.WorkOrderCost;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.requests.ModuleRecord;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum gives one instance for the whole process, so the fields below are state
 * shared by every caller of every method here.
 */
public enum JsonParser {
    INSTANCE;

    /**
     * Used in this class only by parseApproveReject, to record a new approval status locally once
     * the server accepts it.
     */
    private AppUtils fUtil = AppUtils.INSTANCE;
    /**
     * Local database writer. closeAllTask, parseAccountDetails, parseAlarmWorkorder (through the
     * same singleton), parseWOGroupsList and parseWoTaskList write through it.
     */
    DbHelper dbUtil = DbHelper.INSTANCE;
    /**
     * Null until parseAccountDetails creates it from the calling Activity; extractForms and the
     * lookup maps stored during account parsing go through it, so calling extractForms first would
     * dereference null.
     */
    CyvalixUtil cyvalixUtil;
    /**
     * Assigned by parseAccountDetails from the private "myPref" file; it receives org name,
     * timezone, current user JSON and the serialized group list.
     */
    SharedPreferences sharedPreferences;


    /**
     * The taskType parameter carries the raw server response, not a type name. On a responseCode
     * of 0 (or none) the local task rows are updated through dbUtil with a fixed 0 argument; on
     * any other code the database is left alone. Either way the same response string is handed
     * back, and a null body returns null without touching the database.
     */
    public String closeAllTask(long id, long statusNew, long workOrderId, boolean status, long moduleId, String taskType, String listDetail, boolean inPreRequest) throws JSONException {
        if (taskType == null) {
            return null;
        }
        // A body that is not valid JSON throws JSONException here, before any database update.
        JSONObject object = new JSONObject(taskType);
        int responseCode = object.optInt("responseCode");
        if (responseCode == 0) {
            dbUtil.updateCloseAllTasks(id, statusNew, workOrderId, status, moduleId, 0, listDetail, inPreRequest);
        }

        return taskType;
    }

    /**
     * Builds "filters=<encoded JSON>&includeParentFilter=<flag>". For a filter whose JSON is
     * {"a":1} and a true flag, the result is "filters=%7B%22a%22%3A1%7D&includeParentFilter=true".
     * A null filter gives an empty string and the flag is dropped, so callers can append the
     * result unconditionally.
     */
    public String constructListParams(Filter filter, boolean parentFilter) throws UnsupportedEncodingException, JSONException {
        StringBuilder sb = new StringBuilder();

        if (filter != null) {
            String value = filter.getJson().toString();
            // URLEncoder uses form encoding, so a space becomes "+" rather than "%20"; the search
            // overload further down uses Uri.encode and produces "%20" instead.
            value = URLEncoder.encode(value, "UTF-8");
            sb.append("filters").append("=").append(value);
            sb.append("&").append("includeParentFilter").append("=").append(parentFilter);
        }

        return sb.toString();
    }

    /**
     * The workorder form is always stored. The approval and asset forms are replaced only when
     * their keys are present, so absent keys leave earlier stored forms untouched. Uses
     * cyvalixUtil, which only parseAccountDetails sets.
     */
    public void extractForms(JSONObject data) throws JSONException {
        // "forms" is read with getJSONObject, so a data object without it throws JSONException,
        // which parseAccountDetails turns into a failure result.
        JSONObject formObject = data.getJSONObject("forms");
        JSONArray workorderArray = formObject.optJSONArray("workorder");
        ArrayList<CustomFormFields> customForms;

        customForms = new ArrayList<>();
        // getFieldList flattens every workorder form's fields into one list before it is stored
        // under the workorder key.
        customForms = getFieldList(workorderArray);
        cyvalixUtil.setCustomForms("WorkOrder_Form", customForms);

        customForms = new ArrayList<>();
        // has() decides whether the approval form is replaced at all; when the key is missing the
        // approval form set by an earlier account load stays in cyvalixUtil.
        if (formObject.has("approval")) {
            JSONArray approvalArrays = formObject.optJSONArray("approval");
            customForms = getFieldList(approvalArrays);
            cyvalixUtil.setCustomForms("Approval_Form", customForms);
        }
        customForms = new ArrayList<>();
        // Same rule for the asset edit form: it is overwritten only when the response carries an
        // "asset" key.
        if (formObject.has("asset")) {
            JSONArray assetArrays = formObject.optJSONArray("asset");
            customForms = getFieldList(assetArrays);
            cyvalixUtil.setCustomForms("Asset_Edit_Form", customForms);
        }
    }

    /**
     * Flattens the "fields" array of every form in the input into one list, keeping array order:
     * with two forms holding 2 and 3 fields the result has 5 entries, the first form's two coming
     * first. An element that is not a JSON object makes getJSONObject throw, which ends the whole
     * call.
     */
    public ArrayList<CustomFormFields> getFieldList(JSONArray formArray) throws JSONException {
        ArrayList<CustomFormFields> customFormList = new ArrayList<>();
        for (int i = 0; i < formArray.length(); i++) {
            JSONObject formObject = formArray.getJSONObject(i);
            JSONArray fieldsArray = formObject.optJSONArray("fields");
            for (int j = 0; j < fieldsArray.length(); j++) {
                JSONObject object = fieldsArray.getJSONObject(j);
                // Each field object is turned into a CustomFormFields by the model's own
                // fromJSONObject; no filtering or de-duplication happens here, so a field repeated
                // across forms appears twice.
                CustomFormFields form = new CustomFormFields().fromJSONObject(object);

                customFormList.add(form);
            }
        }
        return customFormList;
    }

    /**
     * Returns the WoResource built from result.basespace. The result is null for a null body, a
     * non-zero responseCode, or a successful response whose result has no "basespace" object.
     */
    public WoResource pareseWoResource(String resourceJson) throws JSONException {
        if (resourceJson == null) {
            return null;
        }
        WoResource woResource = null;
        JSONObject jsonObject = new JSONObject(resourceJson);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject result = jsonObject.optJSONObject("result");
            JSONObject baseObject = result.optJSONObject("basespace");
            if (baseObject != null) {
                woResource = new WoResource().fromJSON(baseObject);
            }
        }
        return woResource;
    }


    /**
     * Returns 1 for a null body, a non-zero responseCode or a JSON error, and 0 otherwise. This call sets
     * cyvalixUtil and sharedPreferences for the whole instance, so extractForms and the setters
     * below depend on it having run first.
     */
    public int parseAccountDetails(String json, Activity activity) {
        // The preferences and cyvalixUtil fields are replaced before the null check, so even a
        // call with a null body swaps in a fresh CyvalixUtil for the given Activity.
        sharedPreferences = activity.getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        cyvalixUtil = new CyvalixUtil(activity);
        // The delegate is the main store for values read below; storeValue is called with strings,
        // longs and ints alike.
        AppDelegate delegate = AppDelegate.instance;

        if (json == null) {
            return 1;
        }

        // One lookup map per section of the account data; each is filled while its section is
        // parsed and then handed to cyvalixUtil or dbUtil.
        Map<Long, String> severityMap = new HashMap<>();
        Map<Long, String> assetTypeMap = new HashMap<>();
        Map<Long, String> ticketStatus = new HashMap<>();
        Map<Long, String> ticketCategoryMap = new HashMap<>();
        Map<Long, String> assetCategoryMap = new HashMap<>();
        Map<Long, String> departmentMap = new HashMap<>();
        Map<Long, String> userMap = new HashMap<>();
        Map<String, String> orgList = new HashMap<>();
        Map<Long, String> groupMap = new HashMap<>();
        Map<Long, String> siteMap = new HashMap<>();
        Map<Number, Number> ratioMap = new HashMap<>();
        // Priorities use a LinkedHashMap, unlike the other maps, so they keep the order the server
        // sent them in when passed to the two priority setters.
        Map<Long, String> priorityMap = new LinkedHashMap<>();
        Map<Long, String> ticketTypeMap = new HashMap<>();
        Map<Long, String> spaceCategoryMap = new HashMap<>();
        try {
            JSONObject dataObject = new JSONObject(json);

            // A missing responseCode reads as 0 and takes the success branch.
            int responseCode = dataObject.optInt("responseCode");

            if (responseCode == 0) {

                JSONObject result = dataObject.optJSONObject("result");
                /**
                 * extracts the timezone
                 */

                String timeZone = result.getJSONObject("account").getJSONObject("org").getString("timezone");
                // Timezone and name are read with getString, so a missing value throws and the
                // method ends with 1; currency, id and language use opt getters, which fall back
                // to "", 0 and "" respectively.
                String orgName = result.getJSONObject("account").getJSONObject("org").getString("name");
                String currency = result.optJSONObject("account").optJSONObject("org").optString("currency");
                long orgId = result.optJSONObject("account").optJSONObject("org").optLong("id");
                String orgLang = result.optJSONObject("account").optJSONObject("org").optString("language");

                // The org object also supplies the address, which is stored as Gson-serialized
                // JSON under "orgAddress" a few lines down.
                Address address = new Address().fromJSON(result.optJSONObject("account").optJSONObject("org"));

                // Timezone, org name and the current user JSON are collected on this editor and
                // written together by the apply call after the user section; apply commits
                // asynchronously.
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("orgTimeZone", timeZone);
                editor.putString("orgName", orgName);
                delegate.storeValue("orgCurrency", currency);
                delegate.storeValue("orgLogoUrl", result.optJSONObject("account").optJSONObject("org").optString("logoUrl"));
                delegate.storeValue("orgTimeZone", timeZone);
                delegate.storeValue("orgName", orgName);
                delegate.storeValue("organizationId", orgId);
                Gson gson = new Gson();
                delegate.storeValue("orgAddress", gson.toJson(address));
                String domainName = result.optJSONObject("account").optJSONObject("org").optString("domain");
                delegate.storeValue("domainName", domainName);

                /**
                 * extracts the current user
                 */
                JSONObject userObject = result.getJSONObject("account").getJSONObject("user");
                // The user's "ouid" becomes userId and "uid" becomes currentUserId; both default
                // to 0 when missing, and userId is also the key used for the stored custom field
                // selection below.
                long userId = userObject.optLong("ouid");
                long currentUserId = userObject.optLong("uid");
                String useremail = userObject.optString("email");

                String userName = userObject.optString("name");
                String userLanguange = userObject.optString("language");

                // Crash reports are tagged with userId as a string plus the user's name, email,
                // org id and org name, so these values must be read before this point.
                FirebaseCrashlytics.getInstance().setUserId(userId + "");

                FirebaseCrashlytics.getInstance().setCustomKey("userId", userId);
                FirebaseCrashlytics.getInstance().setCustomKey("name", userName);
                FirebaseCrashlytics.getInstance().setCustomKey("email", useremail);
                FirebaseCrashlytics.getInstance().setCustomKey("orgId", orgId);
                FirebaseCrashlytics.getInstance().setCustomKey("orgName", orgName);


                // The full user object is kept as JSON text, both in preferences here and in the
                // delegate under "currentuser".
                editor.putString("currentUser", userObject.toString());
                editor.apply();
                delegate.storeValue("userId", userId);
                delegate.storeValue("currentUserId", currentUserId);
                delegate.storeValue("organizationId", orgId);
                delegate.storeValue("orgLanguage", orgLang);
                delegate.storeValue("userLanguage", userLanguange);
                // Defaults used when the org preferences do not carry the tax or discount
                // settings: 1 for tax and 2 for discount.
                int taxApplication = 1;
                int discountApplication = 2;
                // The tax setting is used only when orgEnabledPrefs exists and is not JSON null
                // and its taxApplication entry exists and is not JSON null; any other shape keeps
                // the default 1.
                if (result.optJSONObject("account").optJSONObject("data").has("orgEnabledPrefs") && !result.optJSONObject("account").optJSONObject("data").isNull("orgEnabledPrefs") &&
                        result.optJSONObject("account").optJSONObject("data").optJSONObject("orgEnabledPrefs").has("taxApplication") && !result.optJSONObject("account").optJSONObject("data").optJSONObject("orgEnabledPrefs").isNull("taxApplication")) {
                    JSONObject taxVal = result.optJSONObject("account").optJSONObject("data").optJSONObject("orgEnabledPrefs").optJSONObject("taxApplication");
                    if (taxVal.has("formData")) {
                        // formData holds JSON as text, so it is parsed a second time. For formData
                        // "{\"taxApplication\":3}" the stored value becomes 3; if the inner key is
                        // absent, optInt yields 0 and that 0 replaces the default.
                        JSONObject formObject = new JSONObject(taxVal.optString("formData"));
                        taxApplication = formObject.optInt("taxApplication");
                    }
                }
                // The discount setting follows the same checks and double parse as the tax
                // setting, with 2 as its default.
                if (result.optJSONObject("account").optJSONObject("data").has("orgEnabledPrefs") && !result.optJSONObject("account").optJSONObject("data").isNull("orgEnabledPrefs") &&
                        result.optJSONObject("account").optJSONObject("data").optJSONObject("orgEnabledPrefs").has("discountApplication") && !result.optJSONObject("account").optJSONObject("data").optJSONObject("orgEnabledPrefs").isNull("discountApplication")) {
                    JSONObject discountVal = result.optJSONObject("account").optJSONObject("data").optJSONObject("orgEnabledPrefs").optJSONObject("discountApplication");
                    if (discountVal.has("formData")) {
                        JSONObject formObject = new JSONObject(discountVal.optString("formData"));
                        discountApplication = formObject.optInt("discountApplication");
                    }
                }
                delegate.storeValue("taxApplication", taxApplication);
                delegate.storeValue("discountApplication", discountApplication);

                delegate.storeValue("currentuser", userObject.toString());
                // Saved custom field choices live in the "CustomFieldSelection" preferences under
                // "<userId>_<orgId>"; with userId 42 and orgId 7 the key is "42_7". An absent
                // entry reads as "" and is skipped.
                String groupIds = delegate.getSharedPreferences("CustomFieldSelection", Context.MODE_PRIVATE).getString(userId + "_" + orgId, "");
                if (!TextUtils.isEmpty(groupIds)) {
                    // The Gson type comes from a dedicated type token class, and the raw List it
                    // produces is passed straight to the DAO.
                    Type type = new UserSelectedFieldsTypeToken(this).getType();
                    List userSelectedFields = (List) new Gson().fromJson(groupIds, type);
                    if (userSelectedFields != null && userSelectedFields.size() > 0) {
                        // Saved selections are inserted into the local database only when the
                        // stored JSON decodes to a non-empty list.
                        AppDelegate.instance.getLocalDatabase().getUserSelectedFieldsDao().insertAll(userSelectedFields);
                    }
                }

                // Org-level permissions are required; a missing appProps or permissions object
                // throws and ends the method with 1.
                JSONObject permissionObjects = result.getJSONObject("account").getJSONObject("appProps").getJSONObject("permissions");

                Map<String, Long> permissionsMap = new HashMap<>();
                Iterator<String> keys = permissionObjects.keys();
                while (keys.hasNext()) {
                    String permisionKey = keys.next();
                    // Each permission value goes through its string form into a Long, so 15
                    // becomes 15L. A value that is not a whole number, such as 1.5, makes
                    // Long.valueOf throw NumberFormatException, which the JSONException handler
                    // below does not catch.
                    permissionsMap.put(permisionKey, Long.valueOf(String.valueOf(permissionObjects.get(permisionKey))));
                }

                delegate.storeValue("permissionMap", gson.toJson(permissionsMap));
                Log.e("permissionMap", String.valueOf(permissionsMap));
                HashMap<String, Long> permissionMap = new HashMap<>();
                // The user's role object is required, but its permissions array is optional;
                // without it an empty map is stored as "{}".
                JSONArray permissionArray = userObject.getJSONObject("role").optJSONArray("permissions");
                if (permissionArray != null) {
                    for (int i = 0; i < permissionArray.length(); i++) {
                        // Role permissions are keyed by moduleName, so a module listed twice keeps
                        // the permission of its later entry.
                        permissionMap.put(permissionArray.getJSONObject(i).getString("moduleName"), permissionArray.getJSONObject(i).getLong("permission"));
                    }
                }
                delegate.storeValue("userPermissionMap", gson.toJson(permissionMap));
                Log.e("userPermissionMap", permissionMap.toString());
                /**
                 * extracts the severity map
                 */
                JSONObject data = result.getJSONObject("account").getJSONObject("data");
                // alarmSeverity is required. Every entry is written to the database and to
                // severityMap with the same id and name.
                JSONArray severityArray = result.getJSONObject("account").getJSONObject("data").getJSONArray("alarmSeverity");
                for (int i = 0; i < severityArray.length(); i++) {
                    JSONObject jsonObject = severityArray.getJSONObject(i);
                    dbUtil.insertAlarmSeverity(jsonObject.getLong("id"), jsonObject.getString("severity"));
                    severityMap.put(jsonObject.getLong("id"), jsonObject.getString("severity"));
                }

                cyvalixUtil.setSeverityMap(severityMap);

                /*
                extracts the list of org
                 */
                JSONArray orgArray = result.getJSONObject("account").getJSONObject("data").getJSONArray("orgs");
                for (int i = 0; i < orgArray.length(); i++) {
                    JSONObject jsonObject = orgArray.getJSONObject(i);
                    // Orgs are keyed by domain rather than id; two orgs with the same domain leave
                    // only the later name.
                    orgList.put(jsonObject.getString("domain"), jsonObject.getString("name"));
                }
                cyvalixUtil.setOrgLisMap(orgList);

                /**
                 * extracts the ticket categories
                 */
                JSONArray ticketCategoryArray = result.getJSONObject("account").getJSONObject("data").getJSONArray("ticketCategory");
                for (int i = 0; i < ticketCategoryArray.length(); i++) {
                    JSONObject jsonObject = ticketCategoryArray.getJSONObject(i);
                    ticketCategoryMap.put(jsonObject.getLong("id"), jsonObject.getString("name"));
                }
                // Ticket categories go to the database in one call here and to two cyvalixUtil
                // setters after the status section.
                dbUtil.insertTicketCategoryList(ticketCategoryMap);

                /**
                 * extracts the ticket Status
                 */
                JSONArray ticketStatusArray = new JSONArray();
                // ticket_status is optional; when absent, no rows are written and an empty map is
                // passed on. Inside entries, opt getters default missing text to "", ids to 0 and
                // flags to false.
                ticketStatusArray = result.getJSONObject("account").getJSONObject("data").optJSONArray("ticket_status");
                if (ticketStatusArray != null) {
                    for (int i = 0; i < ticketStatusArray.length(); i++) {
                        JSONObject jsonObject = ticketStatusArray.optJSONObject(i);
                        dbUtil.insertTicketStatus(jsonObject.optLong("id"), jsonObject.optString("status"), jsonObject.optString("displayName"), jsonObject.optBoolean("recordLocked"), jsonObject.optBoolean("requestedState"), jsonObject.optBoolean("timerEnabled"), jsonObject.optString("type"), jsonObject.optLong("typeCode"));
                        ticketStatus.put(jsonObject.optLong("id"), jsonObject.optString("status"));
                    }
                }

                cyvalixUtil.setTicketStatus(ticketStatus);

                // The same category map is handed to both setters, so the two views share one map
                // object.
                cyvalixUtil.setTicketCategory(ticketCategoryMap);
                cyvalixUtil.setCategoryList(ticketCategoryMap);

                JSONArray ticketPrioritiesArray = new JSONArray();
                // Each priority row carries id, displayName and colour to the database, while the
                // map keeps only id to displayName.
                ticketPrioritiesArray = data.optJSONArray("ticketPriority");

                for (int i = 0; i < ticketPrioritiesArray.length(); i++) {
                    JSONObject prioritiesObject = ticketPrioritiesArray.optJSONObject(i);
                    dbUtil.insertTicketPriority(prioritiesObject.optLong("id"), prioritiesObject.optString("displayName"), prioritiesObject.optString("colour"));
                    priorityMap.put(prioritiesObject.optLong("id"), prioritiesObject.optString("displayName"));
                }

                cyvalixUtil.setTicketPriority(priorityMap);
                cyvalixUtil.setPriorityList(priorityMap);


                JSONObject ticketTypes = new JSONObject();
                ticketTypes = data.optJSONObject("tickettype");
                // tickettype is an object whose keys are id strings and values are names:
                // {"3":"Repair"} yields id 3 mapped to "Repair". A key that is not a whole number
                // makes Long.parseLong throw NumberFormatException.
                Iterator<String> keys1 = ticketTypes.keys();
                while (keys1.hasNext()) {
                    String ticketTypeKey = keys1.next();
                    String ticketTypeValue = ticketTypes.optString(ticketTypeKey);
                    long typeId = 0;
                    if (ticketTypeKey != null)
                        typeId = Long.parseLong(ticketTypeKey);
                    dbUtil.insertTicketType(typeId, ticketTypeValue, "");
                    ticketTypeMap.put(typeId, ticketTypeValue);
                }

                cyvalixUtil.setTicketType(ticketTypeMap);

                // spacecategory has the same id-to-name shape; values are taken with toString, so
                // a nested object would be stored as its JSON text.
                JSONObject spaceCategories = data.optJSONObject("spacecategory");
                Iterator<String> spaceCatKeys = spaceCategories.keys();
                List<SpaceCategory> spaceCategoryList = new ArrayList<SpaceCategory>();
                while (spaceCatKeys.hasNext()) {
                    String spaceKey = spaceCatKeys.next();
                    spaceCategoryList.add(new SpaceCategory(Long.valueOf(spaceKey), spaceCategories.get(spaceKey).toString()));
                    spaceCategoryMap.put(Long.valueOf(spaceKey), spaceCategories.get(spaceKey).toString());
                }
                dbUtil.insertSpaceCategoryList(spaceCategoryList);
                /**
                 * extracts the asset Category
                 */
                JSONArray assetCategoryArrays = data.getJSONArray("assetCategory");
                List<AssetCategory> assetCategories = new ArrayList<>();
                for (int i = 0; i < assetCategoryArrays.length(); i++) {
                    JSONObject jsonObject = assetCategoryArrays.getJSONObject(i);
                    assetCategories.add(new AssetCategory().fromJson(jsonObject));
                    assetCategoryMap.put(jsonObject.getLong("id"), jsonObject.getString("name"));
                }
                dbUtil.insertAssetCategoryList(assetCategories);

                cyvalixUtil.setAssetCategory(assetCategoryMap);

                /**
                 * extracts the Asset Type List
                 */

                JSONArray assetTypeArray = data.getJSONArray("assetType");
                for (int i = 0; i < assetTypeArray.length(); i++) {
                    JSONObject jsonObject = assetTypeArray.getJSONObject(i);
                    assetTypeMap.put(jsonObject.getLong("id"), jsonObject.getString("name"));
                }
                // Asset types are written to the database and cyvalixUtil from the same map after
                // the loop finishes.
                dbUtil.insertAssetTypeList(assetTypeMap);
                cyvalixUtil.setAssetTypes(assetTypeMap);
                /**
                 * extracts the Asset department List
                 */

                JSONArray assetDepartmentArray = data.getJSONArray("assetDepartment");
                for (int i = 0; i < assetDepartmentArray.length(); i++) {
                    JSONObject jsonObject = assetDepartmentArray.getJSONObject(i);
                    // Departments are inserted one row at a time during the loop, unlike types and
                    // categories, which are inserted as a batch.
                    dbUtil.insertAssetDepartment(jsonObject.getLong("id"), jsonObject.getString("name"));
                    departmentMap.put(jsonObject.getLong("id"), jsonObject.getString("name"));
                }
                cyvalixUtil.setAssetDepartment(departmentMap);
                /**
                 * extracts the buildings
                 */
                JSONArray buildingArray = result.getJSONObject("account").getJSONObject("data").optJSONArray("buildings");
                List<Building> buildingList = new ArrayList<>();
                // The null check in the loop condition handles a missing "buildings" array; the
                // empty list is then still inserted and stored as "[]".
                for (int i = 0; buildingArray != null && i < buildingArray.length(); i++) {
                    JSONObject jsonObject = buildingArray.optJSONObject(i);
                    buildingList.add(new Building(jsonObject.optLong("id"), jsonObject.optString("name"), jsonObject.optLong("siteId")));
                }
                dbUtil.insertBuildingsList(buildingList);
                delegate.storeValue("orgBuildings", gson.toJson(buildingList));
                /*
                    extracts the site list
                 */
                JSONArray sitesArray = result.getJSONObject("account").getJSONObject("data").getJSONArray("mysites");
                List<Sites> sitesList = new ArrayList<>();
                // Stored sites are deleted before the new ones are inserted, so the table mirrors
                // this response. If a later site entry throws, the table keeps only the sites
                // parsed before it.
                dbUtil.deleteSitesBeforInsertion();
                for (int i = 0; i < sitesArray.length(); i++) {
                    JSONObject jsonObject = sitesArray.getJSONObject(i);
                    // avatarUrl is optional and defaults to ""; id and name are required and throw
                    // when missing.
                    sitesList.add(new Sites(jsonObject.getLong("id"), jsonObject.getString("name"), jsonObject.optString("avatarUrl")));
                    dbUtil.insertSites(jsonObject.getLong("id"), jsonObject.getString("name"), jsonObject.optString("avatarUrl"));
                    siteMap.put(jsonObject.getLong("id"), jsonObject.getString("name"));

                }
                delegate.storeValue("orgSites", gson.toJson(sitesList));
                cyvalixUtil.setSitesMap(siteMap);


                /*
                extracts the users array
                 */
                List<Users> userList = new ArrayList<>();
                JSONArray userArray = result.getJSONObject("account").getJSONObject("data").getJSONArray("users");

                // A placeholder entry with key -1 and text "---" is added to the user map before
                // the real users.
                userMap.put(Long.valueOf(-1), "---");
                for (int i = 0; i < userArray.length(); i++) {
                    JSONObject jsonObject = userArray.getJSONObject(i);
                    // accessibleSpace is optional; a user without it gets an empty list of space
                    // ids rather than null.
                    JSONArray accessibleTempArray = jsonObject.optJSONArray("accessibleSpace");
                    List<Long> accessibleSpaces = new ArrayList<>();
                    if (accessibleTempArray != null && accessibleTempArray.length() > 0) {
                        for (int z = 0; z < accessibleTempArray.length(); z++) {
                            accessibleSpaces.add(accessibleTempArray.getLong(z));
                        }
                    }
                    // Each user is kept three ways: as a Users object for the JSON list in the
                    // delegate, as a database row, and as an id-to-name map entry.
                    userList.add(new Users(jsonObject.getLong("ouid"), jsonObject.getString("name"), accessibleSpaces));
                    dbUtil.insertOrgUsers(jsonObject.getLong("ouid"), jsonObject.getString("name"));
                    userMap.put(Long.valueOf(jsonObject.getLong("ouid")), jsonObject.getString("name"));
                }

                delegate.storeValue("orgUserList", gson.toJson(userList));
                cyvalixUtil.setUsers(userMap);
                cyvalixUtil.setUsersList(userMap);

                /**
                 * extracts the group list
                 */

                List<Groups> groupList = new ArrayList<>();
                JSONArray groupArray = result.getJSONObject("account").getJSONObject("data").getJSONArray("groups");
                // A "None" group with id -1 goes first in the list. Its members are all org users
                // parsed above, its member map is null and its site id is -1.
                groupList.add(new Groups(Long.valueOf(-1), "None", null, userList, -1L));
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject jsonObject = groupArray.getJSONObject(i);
                    Long id = jsonObject.getLong("id");
                    String groupName = jsonObject.getString("name");
                    long siteId = jsonObject.optLong("siteId");
                    groupMap.put(id, groupName);
                    dbUtil.insertOrgGroups(id, groupName);
                    Map<Long, String> resMap = new LinkedHashMap<>();
                    List<Users> members = new ArrayList<Users>();
                    // A group whose members key is missing or JSON null gets an empty member list
                    // and an empty map, without the "---" placeholder that populated groups
                    // receive.
                    if (jsonObject.isNull("members") == false) {
                        JSONArray memberArray = jsonObject.getJSONArray("members");
                        // For groups with members the map starts with the -1 "---" placeholder,
                        // then holds member ids to names in server order because it is a
                        // LinkedHashMap.
                        resMap.put(Long.valueOf(-1), "---");
                        for (int j = 0; j < memberArray.length(); j++) {
                            JSONObject memberObject = memberArray.getJSONObject(j);
                            JSONArray accessibleTempArray = memberObject.optJSONArray("accessibleSpace");
                            List<Long> accessibleSpaces = new ArrayList<>();
                            if (accessibleTempArray != null && accessibleTempArray.length() > 0) {
                                for (int z = 0; z < accessibleTempArray.length(); z++) {
                                    accessibleSpaces.add(accessibleTempArray.getLong(z));
                                }
                            }
                            members.add(new Users(memberObject.getLong("ouid"), memberObject.getString("name"), accessibleSpaces));
                            resMap.put(memberObject.getLong("ouid"), memberObject.getString("name"));
                        }
                    }
                    // siteId defaults to 0 when a group has none, unlike the -1 used for the
                    // "None" group.
                    groupList.add(new Groups(id, groupName, resMap, members, siteId));
                }

                gson.toJson(groupMap);
                // The group list is serialized once and the same JSON text is written both to
                // preferences under "groups" and to the delegate under "groupList".
                String groups = gson.toJson(groupList);
                sharedPreferences.edit().putString("groups", groups).apply();
                delegate.storeValue("groupList", groups);


                /**
                 * extracts and stores the custom forms
                 */

                extractForms(data);
                // The license value is read from the account object with optLong, so an absent
                // "License" key stores 0.
                long newVal = result.getJSONObject("account").optLong("License");
                delegate.storeValue("license", newVal);

                // The orgs array is read again, this time into full Organizations objects stored
                // as JSON under "organizations".
                JSONArray provider = result.getJSONObject("account").getJSONObject("data").getJSONArray("orgs");
                List<Organizations> organizationsList = new ArrayList<>();
                if (provider != null) {
                    for (int i = 0; i < provider.length(); i++) {
                        organizationsList.add(new Organizations().fromJSON(provider.optJSONObject(i)));
                    }
                    delegate.storeValue("organizations", gson.toJson(organizationsList));
                }
                // Missing defaultWorkOrderStateFlowId stores 0.
                long defaultWorkOrderStateFlowId = result.getJSONObject("account").getJSONObject("data").optLong("defaultWorkOrderStateFlowId");
                delegate.storeValue("defaultWorkOrderStateFlowId", defaultWorkOrderStateFlowId);

                // 0 is returned only after every section above has parsed and been stored.
                return 0;

            } else {
                // A non-zero responseCode returns 1 before anything from the body is stored; only
                // the preferences and cyvalixUtil fields set at the top have changed.
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, which reports failure (1). Everything stored before
        // the failing key stays stored, because each section writes to preferences, the delegate
        // and the database as soon as it is parsed.
        return 1;
    }

    /**
     * Returns the note built from result.Notes (capital N). That key is read with getJSONObject,
     * so a successful response without it throws; a non-zero code returns null.
     */
    public Notes parseAddNote(String jsonString) throws JSONException {
        if (jsonString == null) {
            return null;
        }
        Notes notes = null;
        JSONObject jsonObject = new JSONObject(jsonString);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");
            JSONObject noteObject = object.getJSONObject("Notes");
            notes = new Notes().fromJSONObject(noteObject);
        }
        return notes;
    }

    /**
     * Returns null for a null body, a non-zero code, or a result with no "record". On success the
     * alarm is filled from the record, and recommendations, possible causes and problem are added
     * from the latest occurrence when present.
     */
    public Alarm parseAlarm(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        Alarm alarm = null;
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONObject object = resultObject.optJSONObject("record");
            if (object == null) {
                return null;
            }
            alarm = new Alarm().fromJSON(object);

            // The occurrence is optional; without it the alarm keeps whatever its fromJSON set for
            // those three fields.
            JSONObject latestAlarmOccurrenceJsonObj = resultObject.optJSONObject("latestAlarmOccurrence");
            if (latestAlarmOccurrenceJsonObj != null) {
                alarm.setRecommendations(latestAlarmOccurrenceJsonObj.optString("recommendation"));

                // The additional info object is read under the key "additionInfo"; when absent,
                // only the recommendation is copied.
                JSONObject additionalInfoJsonObj = latestAlarmOccurrenceJsonObj.optJSONObject("additionInfo");
                if (additionalInfoJsonObj != null) {
                    alarm.setPossible_causes(additionalInfoJsonObj.optString("possibleCauses"));
                    alarm.setProblem(additionalInfoJsonObj.optString("problem"));
                }
            }
        }
        return alarm;
    }

    /**
     * Never returns null: a null body, a failed response or a missing "records" array all give an
     * empty list.
     */
    public List<Events> parseAlarmEventsList(String string) throws JSONException {
        List<Events> eventsList = new ArrayList<>();
        if (string != null) {
            JSONObject jsonObject = new JSONObject(string);
            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject object = jsonObject.optJSONObject("result");
                JSONArray recordArray = object.optJSONArray("records");
                if (recordArray != null) {
                    for (int i = 0; i < recordArray.length(); i++) {
                        JSONObject jsonObject1 = recordArray.optJSONObject(i);
                        Events events = new Events().fromJSON(jsonObject1);
                        eventsList.add(events);
                    }
                }
            }
        }
        return eventsList;
    }

    /**
     * Unlike the events parser, a null body gives null here; a failed response or a missing
     * "alarms" array gives an empty list.
     */
    public List<Alarm> parseAlarmList(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        List<Alarm> alarmList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");
            JSONArray alarmArray = object.optJSONArray("alarms");
            if (alarmArray != null) {
                for (int i = 0, size = alarmArray.length(); i < size; i++) {
                    Alarm alarm = new Alarm().fromJSON(alarmArray.optJSONObject(i));
                    alarmList.add(alarm);
                }
            }
        }
        return alarmList;
    }

    /**
     * Returns -1 when the code is non-zero, the result lacks "count", or the body is not valid
     * JSON; the JSONException is caught and logged instead of thrown.
     */
    public long parseAlarmOccurenceCount(String string) {
        long count = -1;
        try {
            JSONObject jsonObject = new JSONObject(string);
            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject object = jsonObject.optJSONObject("result");
                if (object != null && object.has("count")) {
                    count = object.optLong("count");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<AlarmOccurrence> parseAlarmOccurrenceList(String string) throws JSONException {
        List<AlarmOccurrence> alarmOccurrenceList = new ArrayList<>();
        if (string != null) {
            JSONObject jsonObject = new JSONObject(string);
            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject object = jsonObject.optJSONObject("result");
                JSONArray recordArray = object.optJSONArray("records");
                if (recordArray != null) {
                    for (int i = 0; i < recordArray.length(); i++) {
                        JSONObject jsonObject1 = recordArray.optJSONObject(i);
                        AlarmOccurrence events = new AlarmOccurrence().fromJSON(jsonObject1);
                        alarmOccurrenceList.add(events);
                    }
                }
            }
        }
        return alarmOccurrenceList;
    }


    /**
     * Copies every key of result.workflow.returnValue into the map as a long, so
     * {"workorderId":12} yields workorderId to 12. A value that cannot be read as a number becomes
     * 0. A null body or failed response gives an empty map.
     */
    public HashMap<String, Long> parseAlarmWorkFlow(String string) throws JSONException {
        HashMap<String, Long> map = new HashMap<>();
        if (string != null) {
            JSONObject jsonObject = new JSONObject(string);
            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject resultObject = jsonObject.optJSONObject("result");
                JSONObject id = resultObject.optJSONObject("workflow");
                JSONObject returnValue = id.optJSONObject("returnValue");
                Iterator<String> itr = returnValue.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    map.put(key, returnValue.optLong(key));
                }
            }
        }
        return map;
    }

    /**
     * On success the local alarm row with the given id is marked with the new work order id (0 if
     * the response omits it) and "Success" is returned. A non-zero code returns "Some error
     * occured!" without touching the database, and a null body returns null.
     */
    public String parseAlarmWorkorder(long id, String string) throws JSONException {
        if (string == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(string);
        String message = "";
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            long workOrderId = resultObject.optLong("workorderId");
            DbHelper.INSTANCE.updateAlarmIsWoCreated(id, workOrderId);
            return "Success";

        } else {
            message = "Some error occured!";
        }
        return message;
    }

    /**
     * Returns result.approvalRule as JSON text when it exists; in every other case, including a
     * failed response, it returns "Approval", because the name read from the rule is used only
     * when the rule is absent.
     */
    public String parseApprovalRule(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(string);
        int responSecode = jsonObject.optInt("responseCode");
        if (responSecode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONObject workflow = resultObject.optJSONObject("approvalRule");
            String name = "Approval";
            if (workflow != null) {
                name = workflow.optString("name");
            }
            if (workflow != null) {
                return workflow.toString();
            }
            return name;
        } else {
            return "Approval";
        }
    }

    /**
     * Builds one Approvals from result.workorder. A non-zero code gives null; the body is parsed a
     * second time to reach the result object.
     */
    public Approvals parseApprovals(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        Approvals approvals = null;

        JSONObject responseObject = new JSONObject(json);
        int responseCode = responseObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = new JSONObject(json).optJSONObject("result");
            JSONObject object = resultObject.optJSONObject("workorder");
            approvals = new Approvals().fromJSON(object);
        }
        return approvals;
    }

    /**
     * Reads the "workorders" array; a null body gives null, while a failed response or missing
     * array gives an empty list.
     */
    public List<Approvals> parseApprovalsList(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        List<Approvals> approvalsList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray workorders = resultObject.optJSONArray("workorders");
            if (workorders != null) {
                for (int i = 0; i < workorders.length(); i++) {
                    JSONObject object = workorders.optJSONObject(i);
                    approvalsList.add(new Approvals().fromJSON(object));
                }
            }
        }
        return approvalsList;
    }

    /**
     * On success the local approval with this id gets the new status value and text, and the
     * caller's message is returned unchanged. On a non-zero code the server's "message" replaces
     * it ("" when absent). Invalid JSON returns "". A null body returns null.
     */
    public String parseApproveReject(String string, String message, long id, int statusVal, String status) {
        if (string == null) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(string);
            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                fUtil.updateApprovalStatusVal(id, statusVal, status);

            } else {
                message = new JSONObject(string).optString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            message = "";
        }
        return message;
    }

    /**
     * Approvers come from result.approvalList; a null body returns null even though a list was
     * already created.
     */
    public List<Approver> parseApproversList(String string) throws JSONException {
        List<Approver> approverList = new ArrayList<>();
        if (string == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray totalApprovals = resultObject.optJSONArray("approvalList");
            if (totalApprovals != null) {
                for (int i = 0; i < totalApprovals.length(); i++) {
                    JSONObject object = totalApprovals.optJSONObject(i);
                    Approver approver = new Approver().fromJson(object);
                    approverList.add(approver);
                }
            }

        }
        return approverList;
    }

    /**
     * Reads a top-level "asset" object with no responseCode check, so the body is expected to be
     * the asset payload itself rather than the usual envelope.
     */
    public Asset parseAssetDetails(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        JSONObject detailsObject = new JSONObject(details);
        JSONObject assetObject = detailsObject.optJSONObject("asset");
        return new Asset().fromJSONObject(assetObject);
    }

    /**
     * Also reads a top-level "assets" array with no envelope or code check; every element, in
     * order, becomes an Asset.
     */
    public List<Asset> parseAssetList(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        JSONObject assetsArray = new JSONObject(details);
        JSONArray jsonArray = assetsArray.optJSONArray("assets");
        List<Asset> assetList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject assetObject = jsonArray.optJSONObject(i);
            Asset asset = new Asset().fromJSONObject(assetObject);
            assetList.add(asset);
        }


        return assetList;
    }

    /**
     * Never returns null: a null body yields an empty list, as do a failed response and a missing
     * "activity" array.
     */
    public List<GeoLocationActivity> parseAssetLocationHistory(String json) throws JSONException {
        List<GeoLocationActivity> activityList = new ArrayList<>();
        if (json == null) {
            return activityList;
        }
        JSONObject responseObject = new JSONObject(json);
        int responseCode = responseObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject result = responseObject.optJSONObject("result");
            JSONArray object = result.optJSONArray("activity");
            if (object != null) {
                int size = object.length();
                for (int i = 0; i < size; i++) {
                    activityList.add(new GeoLocationActivity().fromJSON(object.optJSONObject(i)));
                }
            }
        }
        return activityList;
    }

    /**
     * Returns 0 for a null body and for a failed response; on success a missing "count" also reads
     * as 0, so callers cannot tell these cases apart from the number alone.
     */
    public long parseAssetReadingCount(String json) throws JSONException {
        if (json == null) {
            return 0;
        }
        long count = 0;
        JSONObject responseObject = new JSONObject(json);
        int responseCode = responseObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = responseObject.optJSONObject("result");
            count = resultObject.optLong("count");
        }
        return count;
    }

    /**
     * The full response is logged at debug level before parsing; a non-zero code returns an empty
     * list rather than null.
     */
    public List<AssetReading> parseAssetReadingDetails(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        Log.d("JSONUtil", "AR server response ---> " + details);
        List<AssetReading> readingList = new ArrayList<>();
        JSONObject result = new JSONObject(details);
        int responseCode = result.optInt("responseCode");
        if (responseCode != 0) {
            return readingList;
        }
        JSONObject object = result.optJSONObject("result");
        // isNull matches both a missing key and an explicit null value in the response.
        if (object.isNull("readingValues")) {
            Log.d("JSONUtil", "No reading values in response : " + details);
            return readingList;
        }
        // The value is taken with opt and cast, so the code expects readingValues to be a JSON
        // array whenever it is not null.
        JSONArray array = (JSONArray) object.opt("readingValues");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            AssetReading reading = new AssetReading().fromJSONObject(jsonObject);
            readingList.add(reading);
        }
        return readingList;
    }

    /**
     * States come from result.status; each entry becomes an AssetState in server order.
     */
    public List<AssetState> parseAssetStateList(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        List<AssetState> assetStateList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");
            JSONArray statusArray = object.optJSONArray("status");
            if (statusArray != null) {
                for (int i = 0, size = statusArray.length(); i < size; i++) {
                    JSONObject jsonObject1 = statusArray.optJSONObject(i);
                    assetStateList.add(new AssetState().fromJSON(jsonObject1));
                }
            }
        }
        return assetStateList;
    }

    /**
     * The count is read from the key "workorderscount"; a null body, failed response or missing
     * key all give 0.
     */
    public long parseAssetWOCount(String json) throws JSONException {
        if (json == null) {
            return 0;
        }
        long count = 0;
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");
            count = object.optLong("workorderscount");
        }
        return count;
    }

    /**
     * Reads a top-level "assets" array into ResAssets without an envelope or code check, like
     * parseAssetList but producing the reservation-side model.
     */
    public List<ResAssets> parseAssetsList(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        List<ResAssets> assetsList = new ArrayList<>();
        JSONObject assetsObject = new JSONObject(details);
        JSONArray assetsArray = assetsObject.optJSONArray("assets");
        int size = assetsArray.length();
        for (int i = 0; i < size; i++) {
            assetsList.add(new ResAssets().fromJSON(assetsArray.optJSONObject(i)));
        }
        return assetsList;
    }

    /**
     * Every pass of the loop reads element 0, so the result is the first attachment whatever the
     * array length; an empty or missing array leaves the result null.
     */
    public Attachment parseAttachment(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        Attachment attachment = null;
        JSONObject jsonObject = new JSONObject(string);
        JSONArray array = jsonObject.optJSONArray("attachments");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(0);
                attachment = new Attachment().fromJSON(object);
            }
        }
        return attachment;
    }

    /**
     * Reads every attachment in the top-level "attachments" array, with no responseCode check; a
     * missing array gives an empty list.
     */
    public ArrayList<Attachment> parseAttachmentList(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        ArrayList<Attachment> attachments = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(string);
        JSONArray array = jsonObject.optJSONArray("attachments");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                attachments.add(new Attachment().fromJSON(object));
            }
        }
        return attachments;
    }

    /**
     * Only the first element of result.attendance is used; a missing array or failed response
     * returns null.
     */
    public Attendance parseAttendance(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        Attendance attendance = null;
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");
            JSONArray jsonArray = object.optJSONArray("attendance");
            if (jsonArray != null) {
                JSONObject attendanceObject = jsonArray.optJSONObject(0);
                attendance = new Attendance().fromJSON(attendanceObject);
            }
        }
        return attendance;

    }

    /**
     * Button states come from result.record, which here is an array, not a single object.
     */
    public List<AttendanceButtonState> parseAttendanceButtonState(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        List<AttendanceButtonState> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONObject object = null;
        JSONArray jsonArray = null;
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            object = jsonObject.optJSONObject("result");
            jsonArray = object.optJSONArray("record");
            if (jsonArray != null) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    list.add(new AttendanceButtonState().fromJSON(jsonObject1));
                }
            }

        }
        return list;
    }

    /**
     * Reads result.attendance as a single object, unlike parseAttendance, which reads it as an
     * array and takes the first element.
     */
    public Attendance parseAttendanceById(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        Attendance attendance = null;
        JSONObject jsonObject = new JSONObject(string);
        JSONObject object = null;
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            object = resultObject.optJSONObject("attendance");
            attendance = new Attendance().fromJSON(object);
        }
        return attendance;
    }

    /**
     * The type argument is passed unchanged into every CalendarEvents built from the attendance
     * array.
     */
    public List<CalendarEvents> parseAttendanceEvent(String json, String type) throws JSONException {
        if (json == null) {
            return null;
        }
        List<CalendarEvents> eventsList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONObject object = null;
        int responseCode = jsonObject.optInt("responseCode");
        JSONArray attendanceArray = null;
        if (responseCode == 0) {
            object = jsonObject.optJSONObject("result");
            attendanceArray = object.optJSONArray("attendance");
            if (attendanceArray != null) {
                for (int i = 0, size = attendanceArray.length(); i < size; i++) {
                    JSONObject jsonObject1 = attendanceArray.optJSONObject(i);
                    CalendarEvents events = new CalendarEvents().fromJSON(jsonObject1, type);
                    eventsList.add(events);
                }
            }

        }
        return eventsList;
    }

    /**
     * Transactions come from result.attendanceTransaction in server order; a failed response or
     * missing array gives an empty list.
     */
    public List<AttendanceTransaction> parseAttendanceTransactions(String json) throws JSONException {
        if (json == null) {
            return null;
        }

        List<AttendanceTransaction> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONObject object = null;
        JSONArray jsonArray = null;
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            object = jsonObject.optJSONObject("result");
            jsonArray = object.optJSONArray("attendanceTransaction");
            if (jsonArray != null) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    AttendanceTransaction transaction = new AttendanceTransaction().fromJSON(jsonObject1);
                    list.add(transaction);
                }
            }

        }
        return list;
    }

    /**
     * Break records come from result.breakTransaction, parsed the same way as attendance
     * transactions.
     */
    public List<BreakTransaction> parseBreakTransactions(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        List<BreakTransaction> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        JSONObject object = null;
        JSONArray jsonArray = null;
        if (responseCode == 0) {
            object = jsonObject.optJSONObject("result");
            jsonArray = object.optJSONArray("breakTransaction");
            if (jsonArray != null) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    BreakTransaction transaction = new BreakTransaction().fromJSON(jsonObject1);
                    list.add(transaction);
                }
            }

        }
        return list;
    }

    /**
     * Business hour types are read from result.list; a failed response or a missing list gives an
     * empty list.
     */
    public List<BusinessHourType> parseBusinessHrs(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        List<BusinessHourType> businessHourTypeList = new ArrayList<>();
        JSONArray businessArray = null;

        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");
            businessArray = object.optJSONArray("list");
            if (businessArray != null) {
                for (int i = 0, size = businessArray.length(); i < size; i++) {
                    JSONObject jsonObject1 = businessArray.optJSONObject(i);
                    BusinessHourType hourType = new BusinessHourType().fromJSON(jsonObject1);
                    businessHourTypeList.add(hourType);
                }
            }
        }

        return businessHourTypeList;
    }

    /**
     * Same reading as parseApprovals, but a JSONException is caught and logged, so invalid JSON
     * returns null instead of throwing.
     */
    public Approvals parseCreateApprovals(String json) {
        if (json == null) {
            return null;
        }
        Approvals approvals = null;
        try {
            JSONObject responseObject = new JSONObject(json);
            int responseCode = responseObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject resultObject = new JSONObject(json).optJSONObject("result");
                JSONObject object = resultObject.optJSONObject("workorder");
                approvals = new Approvals().fromJSON(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return approvals;
    }

    /**
     * Builds a Workorder from result.workorder; invalid JSON is caught and returns null, as does a
     * non-zero code.
     */
    public Workorder parseCreateWorkorder(String string) {
        if (string == null) {
            return null;
        }

        Workorder workorder = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject result = jsonObject.optJSONObject("result");
                JSONObject workorderObj = result.optJSONObject("workorder");
                workorder = new Workorder().fromJSON(workorderObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workorder;
    }

    /**
     * Builds a WorkRequest from result.workorderrequest, with the same null-on-failure handling as
     * the work order parser above.
     */
    public WorkRequest parseCreateWorkrequest(String string) {
        if (string == null) {
            return null;
        }
        WorkRequest workRequest = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject result = jsonObject.optJSONObject("result");
                JSONObject workOrderObject = result.optJSONObject("workorderrequest");
                workRequest = new WorkRequest().fromJSON(workOrderObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workRequest;
    }

    /**
     * Returns result.currentState.typeCode, or -1 for a null body, a failed response, or a current
     * state without a typeCode.
     */
    public int parseCurrentState(String string) throws JSONException {
        if (string == null) {
            return -1;
        }
        int currentState = -1;

        JSONObject jsonObject = new JSONObject(string);


        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");
            JSONObject currentStateObject = object.optJSONObject("currentState");
            if (currentStateObject != null && currentStateObject.has("typeCode")) {
                currentState = currentStateObject.optInt("typeCode");
            }

        }
        return currentState;
    }

    /**
     * Reads meta.fields with no responseCode check; the type argument is passed to every
     * CustomDataFields built.
     */
    public List<CustomDataFields> parseCustomDataField(String string, String type) throws JSONException {
        if (string == null) {
            return null;
        }
        List<CustomDataFields> dataFieldsList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(string);

        JSONObject metaObject = jsonObject.optJSONObject("meta");
        JSONArray jsonArray = null;
        jsonArray = metaObject.optJSONArray("fields");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                dataFieldsList.add(new CustomDataFields().fromJSON(jsonObject2, type));
            }
        }
        return dataFieldsList;
    }


    /**
     * Maps each dashboard's name to its link name across all folders; a name used in two folders
     * keeps the later link. An explicit null for dashboardFolders gives an empty map, while a null
     * body gives null.
     */
    public HashMap<String, String> parseDashBoardDetails(String details) throws JSONException {

        HashMap<String, String> hashMap = new HashMap<>();

        if (details == null) {
            return null;
        }
        JSONObject dashBoardObject = new JSONObject(details);
        Object object = dashBoardObject.opt("dashboardFolders");
        if (object == JSONObject.NULL) {
            Log.e("JSONUtil", "No dashBoard folders in response : " + details);
            return hashMap;
        }

        JSONArray dashBoardFoldersArray = (JSONArray) object;
        for (int i = 0; i < dashBoardFoldersArray.length(); i++) {
            JSONObject jsonObject = dashBoardFoldersArray.optJSONObject(i);
            JSONArray folderArray = jsonObject.optJSONArray("dashboards");
            if (folderArray != null) {
                for (int j = 0; j < folderArray.length(); j++) {
                    JSONObject object1 = folderArray.optJSONObject(j);
                    String dashBordName = object1.optString("dashboardName");
                    String linkName = object1.optString("linkName");
                    hashMap.put(dashBordName, linkName);
                }
            }
        }

        return hashMap;
    }

    /**
     * Flattens dashboards from every folder, passing each folder's name and moduleName to the
     * Dashboard it contains, so folder information survives the flattening.
     */
    public List<Dashboard> parseDashBoardList(String details) throws JSONException {
        List<Dashboard> dashboardList = new ArrayList<>();
        if (details == null) {
            return null;
        }

        JSONObject dashBoardObject = new JSONObject(details);
        Object object = dashBoardObject.opt("dashboardFolders");
        if (object == JSONObject.NULL) {
            Log.e("JSONUtil", "No dashBoard folders in response : " + details);
            return dashboardList;
        }
        JSONArray dashBoardFoldersArray = (JSONArray) object;
        for (int i = 0; i < dashBoardFoldersArray.length(); i++) {
            JSONObject jsonObject = dashBoardFoldersArray.optJSONObject(i);
            String folderName = jsonObject.optString("name");

            String moduleName = jsonObject.optString("moduleName");
            JSONArray folderArray = jsonObject.optJSONArray("dashboards");
            if (folderArray != null) {
                for (int j = 0; j < folderArray.length(); j++) {
                    JSONObject object1 = folderArray.optJSONObject(j);
                    Dashboard dashboard = new Dashboard().fromJSON(object1, folderName, moduleName);
                    dashboardList.add(dashboard);
                }
            }
        }
        return dashboardList;
    }

    /**
     * Each key of result.fieldDetails becomes one FilterableFields, with the key passed as its
     * name; entries whose value is not a JSON object are skipped. No responseCode check is made,
     * and a null body or missing result gives an empty list.
     */
    public List<FilterableFields> parseFilterableFields(String json) throws JSONException {
        List<FilterableFields> filterableFieldsList = new ArrayList<>();
        if (json == null) {
            return filterableFieldsList;
        }
        JSONObject jsonObject = new JSONObject(json);
        JSONObject resultObject = jsonObject.optJSONObject("result");

        if (resultObject != null) {
            JSONObject fieldDetailsObject = resultObject.optJSONObject("fieldDetails");
            Iterator<String> keys = fieldDetailsObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (fieldDetailsObject.opt(key) instanceof JSONObject) {
                    JSONObject object = fieldDetailsObject.optJSONObject(key);
                    FilterableFields tempFilter = new FilterableFields().fromJSON(object, key);
                    filterableFieldsList.add(tempFilter);
                }
            }
        }

        return filterableFieldsList;
    }

    /**
     * Builds the Form from result.form; a non-zero code returns null.
     */
    public Form parseForm(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        Form form = null;
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject result = jsonObject.optJSONObject("result");
            JSONObject formObject = result.optJSONObject("form");
            form = new Form().fromJSON(formObject);
        }
        return form;
    }

    /**
     * Every entry of result.forms becomes a Form; a failed response returns an empty list and a
     * null body returns null.
     */
    public ArrayList<Form> parseFormsList(String json) throws JSONException {
        ArrayList<Form> formArrayList;
        if (json == null) {
            return null;
        }
        formArrayList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray formArray = resultObject.optJSONArray("forms");
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject singleObject = formArray.optJSONObject(i);
                formArrayList.add(new Form().fromJSON(singleObject));
            }

        }
        return formArrayList;
    }

    /**
     * Only the first element of "photos" is used; an absent array returns null, while an empty
     * array still creates a CachedUrl from a null element.
     */
    public CachedUrl parseImageUrls(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        CachedUrl cachedUrl = null;
        JSONObject jsonObject = new JSONObject(json);
        JSONArray photosArray = jsonObject.optJSONArray("photos");
        if (photosArray != null) {
            cachedUrl = new CachedUrl();
            JSONObject photoObject = photosArray.optJSONObject(0);
            cachedUrl.parseJson(photoObject);

        }
        return cachedUrl;
    }

    /**
     * Inventory items come from result.items; the local variable is named sitesArray but holds
     * items.
     */
    public List<Item> parseItemInventoryList(String string) throws JSONException {
        List<Item> inventoryList = new ArrayList<>();
        if (string == null) {
            return null;
        }
        JSONObject inventoryObject = new JSONObject(string);
        int responseCode = inventoryObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject jsonObject = inventoryObject.optJSONObject("result");
            JSONArray sitesArray = jsonObject.optJSONArray("items");
            int size = sitesArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = sitesArray.optJSONObject(i);
                inventoryList.add(new Item().fromJSON(object));

            }

        }
        return inventoryList;
    }

    /**
     * Labour entries come from result.labours in server order.
     */
    public List<Labour> parseLabourList(String string) throws JSONException {
        List<Labour> labourList = new ArrayList<>();
        if (string == null) {
            return null;
        }

        JSONObject labourObject = new JSONObject(string);
        int responseCode = labourObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = labourObject.optJSONObject("result");
            JSONArray labours = resultObject.optJSONArray("labours");

            int size = labours.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = labours.optJSONObject(i);

                labourList.add(new Labour().fromJSON(jsonObject));
            }

        }

        return labourList;
    }

    /**
     * Never null: a null body, failed response or missing moduleDatas array gives an empty list.
     */
    public List<ModuleData> parseListForModule(String string) throws JSONException {
        List<ModuleData> moduleDataList = new ArrayList<>();
        if (string == null) {
            return moduleDataList;
        }
        JSONObject responseObject = new JSONObject(string);
        int responseCode = responseObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = responseObject.optJSONObject("result");
            JSONArray dataArray = resultObject.optJSONArray("moduleDatas");
            if (dataArray != null) {
                int size = dataArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject data = dataArray.optJSONObject(i);
                    moduleDataList.add(new ModuleData().fromJSON(data));
                }
            }
        }
        return moduleDataList;
    }

    /**
     * The list holds at most one entry, built from the first photo, mirroring parseImageUrls; an
     * absent array gives an empty list.
     */
    public ArrayList<CachedUrl> parseListImageUrls(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        ArrayList<CachedUrl> cachedUrlList = new ArrayList<>();
        CachedUrl cachedUrl = null;
        JSONObject jsonObject = new JSONObject(json);
        JSONArray photosArray = jsonObject.optJSONArray("photos");
        if (photosArray != null) {
            cachedUrl = new CachedUrl();
            JSONObject photoObject = photosArray.optJSONObject(0);
            cachedUrl.parseJson(photoObject);
            cachedUrlList.add(cachedUrl);

        }
        return cachedUrlList;
    }

    /**
     * Metrics come from result.metrics; a non-zero code returns null.
     */
    public DowntimeMetrics parseMTBFResult(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        DowntimeMetrics downtimeMetrics = null;
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONObject object = resultObject.optJSONObject("metrics");
            downtimeMetrics = new DowntimeMetrics().fromJSON(object);
        }
        return downtimeMetrics;
    }

    /**
     * Returns null for a null body and false for a failed response. On success "minVersion" is
     * read with getBoolean, so a missing or non-boolean value throws.
     */
    public Boolean parseMinVersionCheckResponse(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        Boolean minVersion = false;
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            minVersion = resultObject.getBoolean("minVersion");
        }
        return minVersion;
    }

    /**
     * Returns null unless the response succeeds and result.moduleData is an object.
     */
    public ModuleData parseModule(String json) throws JSONException {

        if (json == null) {
            return null;
        }
        ModuleData data = null;
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONObject taskObject = resultObject.optJSONObject("moduleData");
            if (taskObject != null) {
                data = new ModuleData().fromJSON(taskObject);
            }
        }

        return data;
    }

    /**
     * Never null: each entry of result.moduleList becomes a Module, and any failure path gives an
     * empty list.
     */
    public List<com.cyvalix.mobile.modelClasses.Module> parseModulesList(String string) throws JSONException {
        List<com.cyvalix.mobile.modelClasses.Module> list = new ArrayList<>();
        if (string == null) {
            return list;
        }
        JSONObject responseObject = new JSONObject(string);
        int responseCode = responseObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = responseObject.optJSONObject("result");
            JSONArray moduleListArray = resultObject.optJSONArray("moduleList");
            if (moduleListArray != null) {
                for (int i = 0; i < moduleListArray.length(); i++) {
                    JSONObject jsonObject = moduleListArray.optJSONObject(i);
                    com.cyvalix.mobile.modelClasses.Module module = new com.cyvalix.mobile.modelClasses.Module().fromJSON(jsonObject);
                    list.add(module);
                }
            }
        }
        return list;
    }

    /**
     * Reads a top-level multiPmResources array with no code check; a null body or missing array
     * gives an empty list.
     */
    public List<PMResource> parseMultiPMResources(String string) throws JSONException {
        List<PMResource> pmResourceList = new ArrayList<>();

        if (string != null) {
            JSONObject object = new JSONObject(string);
            JSONArray resourceArray = object.optJSONArray("multiPmResources");
            if (resourceArray != null) {
                for (int i = 0; i < resourceArray.length(); i++) {
                    JSONObject resourceObject = resourceArray.optJSONObject(i);
                    PMResource resource = new PMResource().fromJSON(resourceObject);
                    pmResourceList.add(resource);
                }
            }
        }
        return pmResourceList;
    }

    /**
     * Same as parseApprovalsList but reads result.records, and logs the response code at info
     * level.
     */
    public List<Approvals> parseNewApprovalsList(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        List<Approvals> approvalsList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        Log.i("Approvals", "parseNewApprovalsList: " + responseCode);
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray workorders = resultObject.optJSONArray("records");
            if (workorders != null) {
                for (int i = 0; i < workorders.length(); i++) {
                    JSONObject object = workorders.optJSONObject(i);
                    approvalsList.add(new Approvals().fromJSON(object));
                }
            }
        }
        return approvalsList;
    }

    /**
     * Reads result.workorders with no responseCode check and passes moduleName to each Workorder;
     * the parse end time is logged.
     */
    public List<Workorder> parseNewWorkOrderList(String json, String moduleName) throws JSONException {
        if (json == null) {
            return null;
        }
        List<Workorder> workList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        JSONObject resultObject = jsonObject.optJSONObject("result");

        JSONArray workorderObject = resultObject.optJSONArray("workorders");
        if (workorderObject != null) {
            int size = workorderObject.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject1 = workorderObject.optJSONObject(i);
                workList.add(new Workorder().fromJSON(jsonObject1, moduleName));
            }
        }
        Log.e("workorderTime", "parseNewWorkOrderList: " + System.currentTimeMillis());
        return workList;
    }

    /**
     * Like parseCreateWorkorder, but uses the two-argument fromJSON with an empty module name.
     */
    public Workorder parseNewWorkorder(String json) {

        if (json == null) {
            return null;
        }
        Workorder workorder = null;
        try {
            JSONObject object = new JSONObject(json);
            int responseCode = object.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject resultObject = object.optJSONObject("result");
                JSONObject workorderObject = resultObject.optJSONObject("workorder");
                workorder = new Workorder().fromJSON(workorderObject, "");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workorder;
    }

    /**
     * Returns -1 for a null body or failed response; on success a missing nextExecutionTime reads
     * as 0.
     */
    public long parseNextExecutionTime(String string) throws JSONException {
        if (string == null) {
            return -1;
        }

        long nextTime = -1;
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");

        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");
            nextTime = object.optLong("nextExecutionTime");
        }
        return nextTime;
    }


    /**
     * Scheduled work orders come from result.workorders; failure gives an empty list and a null
     * body gives null.
     */
    public List<Workorder> parseNextScheduledPMWO(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        List<Workorder> workorderList = new ArrayList<>();
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray workorders = resultObject.optJSONArray("workorders");
            if (workorders != null) {
                for (int i = 0, size = workorders.length(); i < size; i++) {
                    Workorder workorder = new Workorder().fromJSON(workorders.optJSONObject(i));
                    workorderList.add(workorder);
                }
            }
        }
        return workorderList;
    }

    /**
     * The body is a bare JSON array, not an envelope; an element that is not an object makes
     * getJSONObject throw.
     */
    public List<Notes> parseNotesList(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        JSONArray notesArray = new JSONArray(details);
        List<Notes> notesList = new ArrayList<>();
        int size = notesArray.length();
        for (int i = 0; i < size; i++) {
            Notes notes = new Notes().fromJSONObject(notesArray.getJSONObject(i));

            notesList.add(notes);
        }
        return notesList;
    }

    /**
     * Uses the code/data envelope instead of responseCode/result; notifications come from
     * data.usernotification and are built with the Notification constructor.
     */
    public List<Notification> parseNotificationsList(String string) throws JSONException {
        if (string == null) {
            return null;
        }

        List<Notification> notificationList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("code");
        if (responseCode == 0) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            JSONArray notifications = dataObject.optJSONArray("usernotification");
            if (notifications != null) {
                int size = notifications.length();
                for (int i = 0; i < size; i++) {
                    notificationList.add(new Notification(notifications.optJSONObject(i)));
                }
            }
        }
        return notificationList;
    }

    /**
     * operators is a two-level object: each outer key groups inner entries, and every inner entry
     * becomes one Operators tagged with its outer key. {"A":{"x":{..},"y":{..}}} yields two
     * Operators for "A". Outer values that are not objects are skipped. No code check is made.
     */
    public List<Operators> parseOperators(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        List<Operators> operatorsList = new ArrayList<>();
        JSONObject metaObject = new JSONObject(json);
        JSONObject operatorObject = metaObject.optJSONObject("meta");
        JSONObject operators = operatorObject.optJSONObject("operators");
        if (operators != null) {
            Iterator<String> operatorFields = operators.keys();
            while (operatorFields.hasNext()) {
                String operatorKey = operatorFields.next();
                JSONObject object = operators.optJSONObject(operatorKey);
                if (object != null) {
                    Iterator<String> subfields = object.keys();
                    while (subfields.hasNext()) {
                        String subKey = subfields.next();
                        JSONObject jsonObject1 = object.optJSONObject(subKey);
                        Operators operators1 = new Operators().fromJSON(jsonObject1, operatorKey);
                        operatorsList.add(operators1);
                    }
                }

            }
        }
        return operatorsList;
    }

    /**
     * Only the "name" inside each entry's "value" object is kept; entries without a value object
     * are skipped, so the list can be shorter than the array.
     */
    public List<String> parsePendingApproversList(String string) throws JSONException {
        List<String> pendingApproverList = new ArrayList<>();

        if (string == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray totalApprovals = resultObject.optJSONArray("pendingApprovalList");
            if (totalApprovals != null) {
                for (int i = 0; i < totalApprovals.length(); i++) {
                    JSONObject object = totalApprovals.optJSONObject(i);
                    JSONObject jsonObject1 = object.optJSONObject("value");
                    if (jsonObject1 != null) {
                        String approverName = jsonObject1.optString("name");
                        pendingApproverList.add(approverName);
                    }

                }
            }

        }
        return pendingApproverList;
    }

    /**
     * The body is a bare array of schedulers; each name is logged before the PlannedMaintenance is
     * built.
     */
    public List<PlannedMaintenance> parsePmList(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        List<PlannedMaintenance> preventiveMaintenanceList = new ArrayList<>();
        JSONArray schedulerArray = new JSONArray(details);

        for (int i = 0; i < schedulerArray.length(); i++) {
            JSONObject object = schedulerArray.optJSONObject(i);
            Log.e("JSONUtil", "name - " + object.optString("name"));
            preventiveMaintenanceList.add(new PlannedMaintenance().fromJson(object));
        }
        return preventiveMaintenanceList;
    }

    /**
     * Reads a top-level "field" object with no code check.
     */
    public Field parseReadingField(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(string);
        JSONObject fieldObject = jsonObject.optJSONObject("field");
        return new Field().fromJSONObject(fieldObject);
    }

    /**
     * Each key of result.readingFieldUnits.MetricsWithUnits maps to an array of units, and all
     * arrays are flattened into one list: {"a":[u1,u2],"b":[u3]} gives three units. The grouping
     * by key is lost.
     */
    public List<ReadingUnits> parseReadingUnits(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        List<ReadingUnits> readingUnitsList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        JSONObject result = null;
        JSONObject readingFieldUnitsObject = null;
        JSONObject metricsWithUnitsObject = null;
        if (responseCode == 0) {
            result = jsonObject.optJSONObject("result");
            readingFieldUnitsObject = result.optJSONObject("readingFieldUnits");
            metricsWithUnitsObject = readingFieldUnitsObject.optJSONObject("MetricsWithUnits");

            Iterator<String> iterator = metricsWithUnitsObject.keys();
            while (iterator.hasNext()) {
                String metricsWithUnitsKey = iterator.next();
                JSONArray unitsArray = metricsWithUnitsObject.optJSONArray(metricsWithUnitsKey);
                if (metricsWithUnitsKey != null) {
                    for (int i = 0; i < unitsArray.length(); i++) {
                        JSONObject unitObject = unitsArray.optJSONObject(i);
                        readingUnitsList.add(new ReadingUnits().fromJSON(unitObject));
                    }
                }

            }
            return readingUnitsList;
        }
        // a failed response yields no list at all
        return null;
    }

    /**
     * Report cards come from a top-level "reportcards" array, with no envelope or code check.
     */
    public List<ReportCard> parseReportCards(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        List<ReportCard> cards = new ArrayList<>();
        JSONArray reportCardsArray = jsonObject.optJSONArray("reportcards");
        if (reportCardsArray != null) {
            int size = reportCardsArray.length();
            for (int i = 0; i < size; i++) {
                cards.add(new ReportCard().fromJSONObject(reportCardsArray.optJSONObject(i)));
            }
        }
        return cards;
    }

    /**
     * Unlike the other parsers, responseCode is read with getInt, so a body without it throws
     * instead of counting as success.
     */
    public List<Reports> parseReportsFolderList(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        List<Reports> reportsList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.getInt("responseCode");
        if (responseCode != 0) {
            return reportsList;
        }
        JSONObject resultObject = jsonObject.optJSONObject("result");
        JSONArray reportFolderArray = resultObject.optJSONArray("reportFolders");
        if (reportFolderArray != null) {
            int size = reportFolderArray.length();
            for (int i = 0; i < size; i++) {
                Reports reports = new Reports().fromJSON(reportFolderArray.optJSONObject(i));
                reportsList.add(reports);
            }
        }
        return reportsList;
    }

    /**
     * No responseCode check; getJSONObject("result") throws when result is missing. The raw body
     * is logged after parsing.
     */
    public List<ReportsList> parseReportsList(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        List<ReportsList> reportsList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(string);
        JSONObject result = jsonObject.getJSONObject("result");
        JSONArray jsonArray = result.optJSONArray("reports");
        for (int i = 0; i < jsonArray.length(); i++) {
            ReportsList reports = new ReportsList().fromJSON(jsonArray.optJSONObject(i));
            reportsList.add(reports);
        }
        Log.d("TAG", "parseReportsList: " + string);
        return reportsList;
    }

    /**
     * Returns an Asset only for a successful response whose result contains an "asset" object;
     * every other case, including a null body, returns null.
     */
    public Asset parseScannedAsset(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONObject assetObject = resultObject.optJSONObject("asset");
            if (assetObject != null) {
                return new Asset().fromJSONObject(assetObject);
            }
        }
        return null;
    }

    /**
     * Services come from result.services; a null body returns null and a failed response an empty
     * list.
     */
    public List<Services> parseServiceList(String json) throws JSONException {
        List<Services> servicesList = new ArrayList<>();
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray services = resultObject.optJSONArray("services");
            if (services != null) {
                int size = services.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = services.optJSONObject(i);
                    servicesList.add(new Services().fromJSON(object));
                }
            }
        }
        return servicesList;
    }

    /**
     * Uses the code/data envelope. Each value in data.attachments overwrites fileId, so with one
     * entry {"file":55} the result is 55 and with several the last key the iterator yields wins.
     * -1 means failure, missing data or invalid JSON.
     */
    public Long parseSingleFileUpload(String string) {
        long fileId = -1;
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null && dataObject.has("attachments")) {
                    JSONObject object = dataObject.optJSONObject("attachments");
                    if (object != null) {
                        Iterator<String> iterator = object.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            fileId = object.optLong(key);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileId;
    }

    /**
     * Spaces come from result.basespaces; a failed response or missing array gives an empty list.
     */
    public List<ResSpace> parseSpaceList(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        List<ResSpace> spaceList = new ArrayList<>();
        JSONObject baseSpaceObject = new JSONObject(details);
        int responseCode = baseSpaceObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = baseSpaceObject.optJSONObject("result");
            JSONArray basespaces = resultObject.optJSONArray("basespaces");

            if (basespaces != null) {
                int size = basespaces.length();
                for (int i = 0; i < size; i++) {

                    JSONObject jsonObject = basespaces.optJSONObject(i);
                    ResSpace space = new ResSpace().fromJSON(jsonObject);
                    spaceList.add(space);

                }
            }
        }
        return spaceList;
    }

    /**
     * Returns null unless the response succeeds and result has a "status" key; then every status
     * gets moduleName. Invalid JSON is caught and also returns null.
     */
    public List<Status> parseStatusList(String json, String moduleName) {
        List<Status> statusList = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int responseCode = jsonObject.optInt("responseCode");
            if (responseCode == 0) {
                JSONObject resultObject = jsonObject.optJSONObject("result");
                if (resultObject != null && resultObject.has("status")) {
                    statusList = new ArrayList<>();
                    JSONArray statusArray = resultObject.optJSONArray("status");
                    for (int i = 0, size = statusArray.length(); i < size; i++) {
                        JSONObject singleAsset = statusArray.optJSONObject(i);
                        statusList.add(new Status().fromJSON(singleAsset, moduleName));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusList;
    }

    /**
     * Store rooms come from result.storeRooms in server order.
     */
    public List<StoreRoom> parseStoresList(String json) throws JSONException {
        List<StoreRoom> storeRoomList = new ArrayList<>();
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray storeRoomArray = resultObject.optJSONArray("storeRooms");
            int size = storeRoomArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = storeRoomArray.optJSONObject(i);
                storeRoomList.add(new StoreRoom().fromJSON(object));
            }

        }
        return storeRoomList;
    }

    /**
     * Collapses the response to 0 or 1: code 0 or a missing code gives 0, while any other code,
     * such as 5 or -1, gives 1. A null body gives 1. Invalid JSON is logged and leaves the initial
     * 0, so it returns 0.
     */
    public int parseTaskUpdateStatusResponse(String details) {
        if (details == null) {
            return 1;
        }
        int responseCode = 0;
        try {

            JSONObject taskStatusObject = new JSONObject(details);
            responseCode = taskStatusObject.optInt("responseCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (responseCode == 0) {
            responseCode = 0;

        } else {
            responseCode = 1;
        }
        return responseCode;
    }

    /**
     * Never null: a null body, failed response or missing tenants array gives an empty list.
     */
    public List<Tenant> parseTenantsList(String details) throws JSONException {
        List<Tenant> tenantList = new ArrayList<>();
        if (details == null) {
            return tenantList;
        }

        JSONObject object = new JSONObject(details);
        int responseCode = object.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = object.optJSONObject("result");
            JSONArray tenantArray = resultObject.optJSONArray("tenants");

            if (tenantArray != null) {
                for (int i = 0; i < tenantArray.length(); i++) {
                    JSONObject jsonObject = tenantArray.optJSONObject(i);
                    Tenant tenant = new Tenant().fromJson(jsonObject);
                    tenantList.add(tenant);
                }
            }
        }


        return tenantList;
    }

    /**
     * Tools come from result.tool (singular key).
     */
    public List<Tool> parseToolInventoryList(String string) throws JSONException {
        List<Tool> toolList = new ArrayList<>();
        if (string == null) {
            return null;
        }
        JSONObject toolObject = new JSONObject(string);
        int responseCode = toolObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = toolObject.optJSONObject("result");
            JSONArray toolArray = resultObject.optJSONArray("tool");
            int size = toolArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject tool = toolArray.optJSONObject(i);
                toolList.add(new Tool().fromJSON(tool));
            }
        }
        return toolList;
    }

    /**
     * Reads a top-level "users" array with no code check; a null body or missing array gives an
     * empty list.
     */
    public List<PortalUser> parseUsersList(String string) throws JSONException {
        List<PortalUser> userList = new ArrayList<>();

        if (string == null) {
            return userList;
        }
        JSONObject object = new JSONObject(string);
        JSONArray userArray = object.optJSONArray("users");

        if (userArray != null) {
            for (int i = 0; i < userArray.length(); i++) {
                JSONObject jsonObject = userArray.optJSONObject(i);
                PortalUser usersObject = new PortalUser().fromJson(jsonObject);
                userList.add(usersObject);
            }
        }
        return userList;
    }

    /**
     * Notes come from result.notes inside the usual envelope, unlike parseNotesList, which takes a
     * bare array.
     */
    public List<Notes> parseV2NotesList(String json) throws JSONException {
        List<Notes> notesList = new ArrayList<>();
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray notesArray = resultObject.optJSONArray("notes");
            int size = notesArray.length();
            for (int i = 0; i < size; i++) {
                Notes notes = new Notes().fromJSONObject(notesArray.getJSONObject(i));
                notesList.add(notes);
            }
        }
        return notesList;
    }

    /**
     * Uses the code/data envelope; the records sit under data[moduleName]. The result is null when
     * the module key is absent, the array is empty, or the JSON is invalid, so it is never an
     * empty list. parentId is passed to every record.
     */
    public List<ModuleRecord> parseV3ModuleList(String json, String moduleName, String parentId) {
        List<ModuleRecord> recordList = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null && dataObject.has(moduleName)) {
                    JSONArray jsonArray = dataObject.optJSONArray(moduleName);
                    if (jsonArray.length() > 0) {
                        recordList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ModuleRecord record = new ModuleRecord();
                            record.fromJson(jsonArray.optJSONObject(i), moduleName, parentId);
                            recordList.add(record);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recordList;
    }

    /**
     * Builds one ModuleRecord from data[moduleName] with an empty parentId; null when the key is
     * absent, the code is non-zero or the JSON is invalid.
     */
    public ModuleRecord parseV3ModuleSummary(String json, String moduleName) {
        ModuleRecord record = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null && dataObject.has(moduleName)) {
                    record = new ModuleRecord();
                    record.fromJson(dataObject.optJSONObject(moduleName), moduleName, "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Activities come from result.activity in server order.
     */
    public List<WOActivity> parseWOActivityList(String string) throws JSONException {
        List<WOActivity> woActivityList = new ArrayList<>();
        if (string == null) {
            return null;
        }
        JSONObject activityObject = new JSONObject(string);
        int responseCode = activityObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = activityObject.optJSONObject("result");
            JSONArray activityArray = resultObject.optJSONArray("activity");
            int size = activityArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject activity = activityArray.optJSONObject(i);
                woActivityList.add(new WOActivity().fromJSON(activity));
            }
        }

        return woActivityList;
    }

    /**
     * Cost entries come from result.workorderCost.
     */
    public List<WorkOrderCost> parseWOCostList(String string) throws JSONException {

        List<WorkOrderCost> workOrderCostList = new ArrayList<>();
        if (string == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {

            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray costArray = resultObject.optJSONArray("workorderCost");
            int size = costArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject costObject = costArray.optJSONObject(i);
                workOrderCostList.add(new WorkOrderCost().fromJSON(costObject));
            }

        }
        return workOrderCostList;
    }

    /**
     * Views are nested: each group in result.views has its own views array, and every inner view
     * becomes an FView carrying the group's name and display name and the module name. Groups
     * without an inner array are skipped.
     */
    public List<FView> parseWOGroupsList(String json, String moduleName) throws JSONException {
        List<FView> viewList = new ArrayList<>();
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject object = jsonObject.optJSONObject("result");

            JSONArray viewsArray = object.optJSONArray("views");

            int size = viewsArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject viewObject = viewsArray.optJSONObject(i);
                String moduleGroupName = viewObject.optString("name");
                String displayName = viewObject.optString("displayName");
                JSONArray woviews = viewObject.optJSONArray("views");
                if (woviews != null) {
                    int subsize = woviews.length();

                    for (int j = 0; j < subsize; j++) {
                        JSONObject views = woviews.optJSONObject(j);
                        FView fView = new FView().fromJSON(views, moduleGroupName, displayName, moduleName);
                        viewList.add(fView);

                    }
                }
            }
            // The flattened views are written to the database only on a successful response, even
            // when the list is empty.
            dbUtil.insertWOViews(viewList, moduleName);
        }
        return viewList;
    }

    /**
     * Items used on a work order come from result.workorderItem.
     */
    public List<WOItem> parseWOItemsList(String string) throws JSONException {
        List<WOItem> woItemList = new ArrayList<>();
        if (string == null) {
            return null;
        }
        JSONObject itemObject = new JSONObject(string);
        int responseCode = itemObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = itemObject.optJSONObject("result");
            JSONArray workorderItemArray = resultObject.optJSONArray("workorderItem");
            int size = workorderItemArray.length();
            for (int i = 0; i < size; i++) {

                JSONObject jsonObject = workorderItemArray.optJSONObject(i);

                woItemList.add(new WOItem().fromJSON(jsonObject));
            }
        }
        return woItemList;
    }

    /**
     * Labour entries for a work order come from result.workorderLabour.
     */
    public List<WOLabour> parseWOLabourList(String string) throws JSONException {
        List<WOLabour> woLabourList = new ArrayList<>();
        if (string == null) {
            return null;
        }
        JSONObject labourObject = new JSONObject(string);
        int responseCode = labourObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = labourObject.optJSONObject("result");
            JSONArray workorderLabourArray = resultObject.optJSONArray("workorderLabour");
            int size = workorderLabourArray.length();
            for (int i = 0; i < size; i++) {

                JSONObject jsonObject = workorderLabourArray.optJSONObject(i);
                woLabourList.add(new WOLabour().fromJSON(jsonObject));
            }
        }
        return woLabourList;
    }

    /**
     * Prerequisite photos come from result.photos.
     */
    public List<PrereqPhoto> parseWOPrereqPhotosList(String json) throws JSONException {
        List<PrereqPhoto> prereqPhotoList = new ArrayList<>();
        if (json == null) {
            return null;
        }
        JSONObject photoObject = new JSONObject(json);
        int responseCode = photoObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = photoObject.optJSONObject("result");
            JSONArray photosArray = resultObject.optJSONArray("photos");

            int size = photosArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = photosArray.optJSONObject(i);
                prereqPhotoList.add(new PrereqPhoto().fromJSON(object));
            }

        }
        return prereqPhotoList;
    }

    /**
     * The whole result object is handed to WOStates, which reads what it needs from it; a failed
     * response returns null.
     */
    public WOStates parseWOStatus(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);

        WOStates woStates = null;
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {

            JSONObject resultObject = jsonObject.optJSONObject("result");
            woStates = new WOStates().fromJSON(resultObject);
        }
        return woStates;
    }

    /**
     * Tools for a work order come from result.workorderTools.
     */
    public List<WOTool> parseWOToolsList(String json) throws JSONException {
        List<WOTool> tools = new ArrayList<>();
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);

        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject result = jsonObject.optJSONObject("result");
            JSONArray toolArray = result.optJSONArray("workorderTools");
            int size = toolArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject tool = toolArray.optJSONObject(i);
                tools.add(new WOTool().fromJSON(tool));
            }
        }
        return tools;
    }

    /**
     * Services for a work order come from result.workorderServices.
     */
    public List<WOServices> parseWoServiceList(String json) throws JSONException {
        List<WOServices> woServicesList = new ArrayList<>();
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            JSONArray serviceArray = resultObject.optJSONArray("workorderServices");
            int size = serviceArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject service = serviceArray.optJSONObject(i);
                woServicesList.add(new WOServices().fromJSON(service));
            }
        }
        return woServicesList;
    }


    /**
     * inPreRequest switches both keys, reading preRequestSections and preRequests instead of
     * sections and tasks. Sections are stored first and their id-to-name pairs kept, so each task
     * can then be given its section name. No responseCode check is made.
     */
    public List<WorkorderTask> parseWoTaskList(String details, String workorderId, boolean inPreRequest) throws JSONException {
        if (details == null) {
            return null;
        }
        List<WorkorderTask> taskList = new ArrayList<>();
        JSONObject taskObject = new JSONObject(details);

        String sectionKey = "sections";
        String taskKey = "tasks";
        if (inPreRequest) {
            sectionKey = "preRequestSections";
            taskKey = "preRequests";
        }
        Map<Integer, String> nameMap = new HashMap<>();
        JSONObject sectionObject = taskObject.optJSONObject(sectionKey);
        if (sectionObject != null) {
            Iterator<String> iterator = sectionObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A section value that is not a JSON object makes getJSONObject throw; the catch
                // skips that section, so it gets no database row and no name entry.
                try {
                    JSONObject jsonObject = sectionObject.getJSONObject(key);
                    TaskSections section = new TaskSections().fromJSON(jsonObject);
                    // A new helper and writable database are opened and closed for each section,
                    // so every insert runs on its own handle.
                    CyvalixDatabaseHelper dbHelper = new CyvalixDatabaseHelper(AppDelegate.instance.getApplicationContext());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.disableWriteAheadLogging();
                    dbUtil.insertSectionList(section, db);
                    db.endTransaction();
                    db.close();
                    // Names are keyed by the section's "id", defaulting to 0 when missing.
                    nameMap.put(jsonObject.optInt("id"), jsonObject.optString("name"));
                } catch (JSONException e) {

                }
            }
        }

        JSONObject object = taskObject.optJSONObject(taskKey);
        if (object != null) {
            Iterator<String> itr = object.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                // tasks without a section are grouped under a default section
                if (key.equals("-1")) {
                    TaskSections sections = new TaskSections();
                    // workorderId must be a whole number in text form; otherwise parseLong throws
                    // NumberFormatException.
                    sections.setParentId(Long.parseLong(workorderId));
                    sections.setSectionId(-1);
                    sections.setSequenceNumber(0);
                    sections.setSectionName("Default");
                    CyvalixDatabaseHelper dbHelper = new CyvalixDatabaseHelper(AppDelegate.instance.getApplicationContext());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.disableWriteAheadLogging();
                    dbUtil.insertSectionList(sections, db);
                    db.endTransaction();
                    db.close();
                }

                // Values under a task key that are not arrays are skipped, so only arrays of task
                // objects produce tasks.
                if (object.get(key) instanceof JSONArray) {

                    JSONArray array = (JSONArray) object.get(key);

                    for (int i = 0; i < array.length(); i++) {
                        WorkorderTask task = new WorkorderTask().fromJSON(array.getJSONObject(i));
                        // The name comes from the sections read above; a task whose section id has
                        // no entry there, such as one under the default section, gets a null name.
                        task.setSectionName(nameMap.get(task.getSectionId()));
                        taskList.add(task);
                    }
                }
            }
        }
        return taskList;
    }

    /**
     * Reads a top-level "workOrders" array with no envelope or code check.
     */
    public List<Workorder> parseWorkOrderList(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        List<Workorder> workList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(details);
        JSONArray workorderArray = jsonObject.optJSONArray("workOrders");
        if (workorderArray != null) {
            for (int i = 0; i < workorderArray.length(); i++) {
                workList.add(new Workorder().fromJSON(workorderArray.optJSONObject(i)));

            }
        }
        return workList;
    }

    /**
     * Calendar work orders come from result.workorders, parsed with the one-argument fromJSON.
     */
    public List<Workorder> parseWorkOrderListForCalendar(String jsonString) throws JSONException {
        if (jsonString == null) {
            return null;
        }
        List<Workorder> workorderLists = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(jsonString);
        int responseCode = jsonObj.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject result = jsonObj.optJSONObject("result");
            JSONArray taskArray = result.optJSONArray("workorders");
            if (taskArray != null) {

                for (int i = 0; i < taskArray.length(); i++) {
                    JSONObject object = taskArray.optJSONObject(i);
                    Workorder workorder = new Workorder().fromJSON(object);
                    workorderLists.add(workorder);
                }
            }
        }
        return workorderLists;
    }

    /**
     * No null check: a null or non-JSON body, or one without a "workorder" object, throws.
     */
    public Workorder parseWorkorder(String details) throws JSONException {
        JSONObject object = new JSONObject(details);
        JSONObject workorderObject = object.getJSONObject("workorder");
        return new Workorder().fromJSON(workorderObject);
    }

    /**
     * Each count entry becomes a CalendarEvents whose type is the string "-1".
     */
    public List<CalendarEvents> parseWorkorderCountForPeriod(String string) throws JSONException {
        if (string == null) {
            return null;
        }
        JSONArray countArray = null;
        List<CalendarEvents> eventsList = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(string);
        int responseCode = jsonObject.optInt("responseCode");
        if (responseCode == 0) {
            JSONObject resultObject = jsonObject.optJSONObject("result");
            countArray = resultObject.optJSONArray("count");
            if (countArray != null) {
                for (int i = 0, size = countArray.length(); i < size; i++) {
                    JSONObject jsonObject1 = countArray.optJSONObject(i);
                    CalendarEvents events = new CalendarEvents().fromJSON(jsonObject1, String.valueOf(-1));
                    eventsList.add(events);
                }
            }
        }
        return eventsList;
    }

    /**
     * No null check: the body must contain a "workorderrequest" object or getJSONObject throws.
     */
    public WorkRequest parseWorkrequest(String details) throws JSONException {
        JSONObject object = new JSONObject(details);
        JSONObject workRequestObject = object.getJSONObject("workorderrequest");

        return new WorkRequest().fromJSON(workRequestObject);
    }

    /**
     * Reads a top-level "workOrderRequests" array; a missing array gives an empty list.
     */
    public List<WorkRequest> parseWorkrequestList(String details) throws JSONException {
        if (details == null) {
            return null;
        }
        List<WorkRequest> workrequesttList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(details);
        JSONArray workorderArray = jsonObject.optJSONArray("workOrderRequests");
        if (workorderArray != null) {
            for (int i = 0; i < workorderArray.length(); i++) {
                workrequesttList.add(new WorkRequest().fromJSON(workorderArray.optJSONObject(i)));

            }
        }
        return workrequesttList;
    }

    /**
     * Null or empty input gives "". Otherwise the term is appended URL-encoded, so "pump 2" gives
     * "search=pump%202".
     */
    public String constructListParams(String searchTerm) {
        // Uri.encode percent-encodes spaces as %20, unlike URLEncoder in the filter overloads,
        // which uses "+".
        String params = (searchTerm != null) ? "search=" + Uri.encode(searchTerm) : null;
        if (TextUtils.isEmpty(searchTerm)) {
            return "";
        }
        return params;
    }


    /**
     * Same output as the Filter overload, but the filter arrives as JSON text: "{\"a\":1}" with
     * true gives "filters=%7B%22a%22%3A1%7D&includeParentFilter=true". A null filter gives "".
     */
    public String constructListParams(String filter, boolean parentFilter) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();

        if (filter != null) {
            String value = URLEncoder.encode(filter, "UTF-8");
            sb.append("filters").append("=").append(value);
            sb.append("&").append("includeParentFilter").append("=").append(parentFilter);
        }

        return sb.toString();
    }

    /**
     * Returns the response text unchanged; null stays null.
     */
    public String parseTaskUpdateValue(String details) {
        if (details == null) {
            return null;
        } else {
            return details;
        }

    }

}
