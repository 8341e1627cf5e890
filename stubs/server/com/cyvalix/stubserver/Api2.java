/*
 * Part of the stand-in for the app's back end (a replacement server for the tests and the start
 * command). The rest of the requests the app sends (the path resources of values/strings_urls.xml
 * and the paths written in the code): work-order extras, costs and inventory, work requests and approvals, alarms,
 * assets and planned maintenance, attendance, dashboards and reports, custom modules, v3
 * (quotes), notifications, events. Every answer is computed from the records in Store.
 */
package com.cyvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.cyvalix.stubserver.Api.fail;
import static com.cyvalix.stubserver.Api.ok;
import static com.cyvalix.stubserver.Api.top;
import static com.cyvalix.stubserver.Api.v3;

final class Api2 {
    private final StubServer server;
    private final Api api;
    private final Store st;
    private final Lists lists;

    Api2(StubServer server, Api api) {
        this.server = server;
        this.api = api;
        this.st = server.store;
        this.lists = new Lists(st);
    }

    void register(Router r) {
        // work-order extras
        r.api("url_calendar_getwo_list", "GET", "v2/workorders/calendar/%1$s?sortField=%2$s&startTime=%3$s&endTime=%4$s", this::calendarList);
        r.api("url_calendar_getwo_count", "GET", "v2/workorders/calendarCount/%1$s?sortField=%2$s&startTime=%3$s&endTime=%4$s", this::calendarCount);
        r.api("url_wo_change_ownership", "POST", "v2/workorders/changeOwnership", this::patchWorkorders);
        r.api("url_wo_update_spaceasset", "POST", "v2/workorders/updateResource", this::patchWorkorders);
        r.fixed("/api/v2/%s/add", "POST", this::addRecord);
        r.api("url_add_new_workorder", "POST", "v2/workorders/add", this::addRecord);
        r.api("url_next_workorder_time", "GET", "v2/workorders/nextExecutionTime/%1$s", this::nextExecutionTime);
        r.api("url_prereq_photos", "GET", "v2/photos/list/%1$s", this::prereqPhotos);
        r.api("url_delete_prereq_photos", "POST", "v2/photos/delete", this::deletePrereqPhotos);
        r.fixed("/api/v2/photos/upload", "POST", this::uploadPrereqPhoto);
        r.api("url_v2_get_pdf", "POST", "v2/pdf/download?url=%1$s", this::pdf);
        r.api("url_image", "GET", "image?moduleName=%1$s&src=%2$s", this::image);
        r.fixed("/api/v2/image/detectText", "POST", this::detectText);
        r.fixed("/api/attachment", "GET", this::taskAttachments);
        r.fixed("/api/v2/tasks/updateAllTask", "POST", this::updateAllTask);
        r.api("url_updateAllTasks", "POST", "v2/tasks/updateAll", this::updateAllTask);
        r.fixed("/api/integ/loadWebView", "GET", this::webView);
        for (String page : new String[]{"/app/mobiledashboard/%s", "/app/mobilereport", "/app/mobilesummerychart", "/app/mobilealarmrca", "/app/newanalytics/generate"}) {
            r.fixed(page, "GET", q -> StubServer.Res.html(200, "<!DOCTYPE html><html><body><h2>" + esc(q.path) + "</h2></body></html>"));
            r.open(page);
        }
        r.open("/api/integ/loadWebView");

        // costs, inventory
        r.api("url_wo_costlist_task", "GET", "v2/workorderCosts/list/%1$s", this::costList);
        r.api("url_woitem_list", "GET", "v2/workorderItems/list/%1$s", q -> woList(q, "workorderItems", "workorderItem"));
        r.api("url_wotool_list", "GET", "v2/workorderTools/list/%1$s", q -> woList(q, "workorderTools", "workorderTools"));
        r.api("url_wolabour_list", "GET", "v2/workorderLabour/list/%1$s", q -> woList(q, "workorderLabour", "workorderLabour"));
        r.api("url_woservice_list", "GET", "v2/workorderService/list/%1$s", q -> woList(q, "workorderServices", "workorderServices"));
        r.api("url_add_wo_cost_inventory", "POST", "v2/workorderCosts/addOrUpdate", q -> addOrUpdate(q, "workorderCosts", "workorderCost", "workorderCost"));
        r.api("url_add_update_wo_items", "POST", "v2/workorderItems/addOrUpdate", q -> addOrUpdate(q, "workorderItems", "workorderItems", "workorderItems"));
        r.api("url_add_update_wo_tools", "POST", "v2/workorderTools/addOrUpdate", q -> addOrUpdate(q, "workorderTools", "workorderToolsList", "workorderTools"));
        r.api("url_add_update_labour", "POST", "v2/workorderLabour/addOrUpdate", q -> addOrUpdate(q, "workorderLabour", "workorderLabourList", "workorderLabourList"));
        r.api("url_add_update_wo_service", "POST", "v2/workorderService/addOrUpdate", q -> addOrUpdate(q, "workorderServices", "workorderServiceList", "workorderServices"));
        r.api("url_remove_wo_cost_inventory", "POST", "v2/workorderCosts/delete", q -> remove(q, "workorderCosts"));
        r.api("url_remove_inventory", "POST", "v2/%1$s/delete", q -> remove(q, collectionOf(q.arg(0))));
        r.api("url_labour_list", "GET", "v2/labour/list", q -> ok(J.o("labours", page(q, "labours", null, -1, 0))));
        r.api("url_stores_list_task", "GET", "v2/storeRooms/list?siteId=%1$s", this::storeRooms);
        r.api("url_inventory_item", "GET", "v2/items/list?perPage=50", q -> ok(J.o("items", page(q, "items", null, 1, 50))));
        r.api("url_inventory_tool", "GET", "v2/tools/list?perPage=50", q -> ok(J.o("tool", page(q, "tools", null, 1, 50))));
        r.api("url_unused_purchased_item_list", "GET", "v2/purchasedItems/unused?perPage=50", this::unusedRotatingAssets);
        r.api("url_service_list", "GET", "v2/services/list", q -> ok(J.o("services", page(q, "services", null, -1, 0))));

        // work requests, approvals
        r.api("url_wr_summary", "GET", "workorderrequest/summary/%1$s", this::workRequestSummary);
        r.api("url_workrequest_list", "GET", "workorderrequest/%1$s?page=%2$d&perPage=50", q -> top("workOrderRequests", page(q, "workRequests", stateFilter(q.arg(0)), q.argLong(1, 1), 50)));
        r.fixed("/api/workorderrequest/approve", "POST", q -> decideRequest(q, true));
        r.fixed("/api/workorderrequest/reject", "POST", q -> decideRequest(q, false));
        r.api("url_get_approval_list", "GET", "v2/approvals/view/%1$s?page=%2$d&perPage=50", this::approvalList);
        r.api("url_approval_list_new", "GET", "v2/approvals/list/%1$s?page=%2$d&perPage=50", this::approvalListNew);
        r.api("url_approval_details", "POST", "v2/approvals/details", this::approvalDetails);

        // alarms, events
        r.api("url_alarm_list", "GET", "v2/alarms/view/%1$s?page=%2$d&perPage=50&moduleName=%3$s", this::alarmList);
        r.api("url_alalrm_summary", "POST", "v2/alarms/summary/%1$s", this::alarmSummary);
        r.api("url_post_alarm_status", "POST", "v2/alarms/updateStatus", this::alarmStatus);
        r.api("url_alarm_occurence_list", "GET", "v2/alarmOccurrences/list?page=%1$d&perPage=%2$d", q -> ok(J.o("records", page(q, "alarmOccurrences", null, q.argLong(0, 1), q.argLong(1, 50)))));
        r.api("url_alarm_occurence_count", "GET", "v2/alarmOccurrences/list?count=true", q -> ok(J.o("count", lists.select("alarmOccurrences", q, null).size())));
        r.api("url_alarm_events_list", "GET", "v2/alarmEvents/list?page=%1$d&perPage=%2$d", q -> ok(J.o("records", page(q, "alarmEvents", null, q.argLong(0, 1), q.argLong(1, 50)))));
        r.api("url_alarm_events_count", "GET", "v2/alarmEvents/list?count=true", q -> ok(J.o("count", lists.select("alarmEvents", q, null).size())));
        r.api("url_get_default_workflow", "POST", "v2/workflow/runDefault", this::alarmWorkflow);
        r.api("url_create_wo_in_alarm", "POST", "v2/alarms/createWorkorder", this::workorderFromAlarm);
        r.api("url_get_reading_fld", "GET", "v2/fields/%1$s", this::readingField);
        r.fixed("/api/event/summary/%s", "GET", this::eventSummary);
        r.fixed("/api/event/%s", "GET", this::events);

        // assets, PM
        r.api("url_asset_list", "GET", "v2/assets/view/%1$s?page=%2$d&perPage=40", q -> top("assets", page(q, "assets", lists.viewFilter(q.orgId, "asset", q.arg(0)), q.argLong(1, 1), 40)));
        r.api("url_getassets_list", "GET", "v2/assets/list?page=%1$d&perPage=50", q -> top("assets", page(q, "assets", null, q.argLong(0, 1), 50)));
        r.api("url_asset_details", "GET", "v2/assets/summary/%1$s", this::assetDetails);
        r.api("url_scanQrAsset", "POST", "v2/assets/scanQr", this::scanQr);
        r.api("url_asset_state_list", "GET", "v2/assets/states", q -> ok(J.o("status", page(q, "assetStates", null, -1, 0))));
        r.api("url_asset_location_history", "GET", "v2/assets/locationHistory/%1$s", this::locationHistory);
        r.api("url_get_mtbf_data", "GET", "v2/assets/downtimeMetrics/%1$s", this::downtime);
        r.api("url_asset_op_hrs_list", "GET", "v2/businessHours/list", q -> ok(J.o("list", page(q, "businessHours", null, -1, 0))));
        r.api("url_report_cards", "GET", "v2/reportCards?moduleName=%1$s&%2$s=%3$s", this::reportCards);
        r.api("url_asset_update", "POST", "v2/assets/update", this::assetUpdate);
        r.api("url_asset_reading", "GET", "v2/readings/%1$s?fields=%2$s", q -> ok(J.o("readingValues", readings(q, q.arg(1), 1, 0))));
        r.api("url_asset_reading_filtered", "GET", "v2/readings/%1$s/list?page=%2$d&perPage=%3$d&fields=%4$s", q -> ok(J.o("readingValues", readings(q, q.arg(3), q.argLong(1, 1), q.argLong(2, 50)))));
        r.api("url_asset_reading_count", "GET", "v2/readings/%1$s/count?fields=%2$s", q -> ok(J.o("count", readings(q, q.arg(1), 1, 0).size())));
        r.api("url_asset_set_command", "POST", "v2/assets/setCommand", this::setCommand);
        r.api("url_next_sch_wo_list", "GET", "v2/assets/%1$s/upcomingPM?page=%2$d&perPage=50", q -> pmWorkorders(q, false));
        r.api("url_closed_pm_list", "GET", "v2/assets/%1$s/closedPM?page=%2$d&perPage=50", q -> pmWorkorders(q, true));
        r.api("url_asset_wo_count", "GET", "v2/assets/%1$s/workorderCount?count=true", this::assetWorkorderCount);
        r.api("url_get_common_alarm", "POST", "v2/workflow/run", this::onTimeCompletion);
        r.api("url_pm_list", "GET", "v2/preventivemaintenance/%1$s?page=%2$d&perPage=50", this::pmList);
        r.api("url_get_pm_summary", "GET", "v2/preventivemaintenance/summary/%1$d", this::pmResources);
        r.api("url_pm_execute", "POST", "v2/preventivemaintenance/execute", this::pmExecute);

        // attendance
        // no "attendance" key for a day without a record: JsonParser.parseAttendance reads the first entry of a present array
        r.api("url_attendance", "GET", "v2/attendance/list?perPage=50", q -> {
            JsonArray a = page(q, "attendance", null, 1, 50);
            return ok(a.size() == 0 ? new JsonObject() : J.o("attendance", a));
        });
        r.api("url_get_attendance_by_id", "GET", "v2/attendance/summary/%1$s", this::attendanceById);
        r.api("url_get_attendance_button_state", "POST", "v2/attendance/buttonState", this::attendanceButtonState);
        r.api("url_attendance_transaction", "GET", "v2/attendanceTransaction/list?perPage=50", q -> ok(J.o("attendanceTransaction", page(q, "attendanceTransactions", null, 1, 50))));
        r.api("url_break_transaction_list", "GET", "v2/breakTransaction/list?perPage=50", q -> ok(J.o("breakTransaction", page(q, "breakTransactions", null, 1, 50))));
        r.api("url_add_attendance_transaction", "POST", "v2/attendanceTransaction/add", this::addAttendanceTransaction);

        // dashboards, reports, custom modules
        r.api("url_new_dashBoard", "GET", "v2/dashboards/list", this::dashboards);
        r.api("url_dashBoard", "GET", "v2/dashboards/list?appId=%1$s", this::dashboards);
        r.api("url_reports", "GET", "v2/reports/folders?moduleName=%1$s", this::reportFolders);
        r.apiAppended("url_reports_details", "GET", "v2/reports/folder/", this::reports);
        r.api("url_get_modules_list", "GET", "v2/modules/list", this::modulesList);
        r.api("url_list_given_module", "GET", "v2/modules/%1$s/list?page=%2$d&perPage=%3$d", this::moduleDataList);
        r.api("url_get_module_summary", "GET", "v2/modules/summary/%1$s?moduleName=%2$s", this::moduleDataSummary);
        r.api("url_portal_users", "GET", "v2/portalUsers/list", q -> top("users", page(q, "portalUsers", null, -1, 0)));
        r.api("url_list_tenants", "GET", "v2/tenants/list?page=%1$d&perPage=%2$d", q -> ok(J.o("tenants", page(q, "tenants", null, q.argLong(0, 1), q.argLong(1, 50)))));
        r.v3("url_custom_module_add_data", "POST", "/api/v3/modules/data/add", this::v3Add);

        // v3 (quotes), files, notifications
        r.v3("url_v3_get_module_list", "GET", "/api/v3/modules/data/list?viewName=%1$s&page=%2$d&perPage=40&moduleName=%3$s", this::v3List);
        r.v3("url_v3_get_module_summary", "GET", "/api/v3/modules/data/summary?id=%1$d&moduleName=%2$s", this::v3Summary);
        r.v3("url_v3_update_module_data", "*", "/api/v3/modules/data/patch", this::v3Update);
        r.api("url_v3_upload_file", "POST", "v3/files/upload", this::v3Upload);
        r.api("url_notifications", "GET", "v3/notifications/list?page=%1$d&perPage=%2$d&moduleName=%3$s", this::notifications);
        r.v3("url_notifications_unseen_count", "GET", "/api/v3/notifications/unseenCount?moduleName=%1$s", this::unseenCount);
        r.v3("url_notifications_status", "*", "/api/v3/notifications/%1$d/seen", this::notificationsSeen);
        r.v3("url_notifications_read_status", "*", "/api/v3/notifications/%1$d/read", q -> notificationStatus(q, 3));
    }

    // ---- helpers ----

    /** "open" / "closed" as a filter on the state's type; anything else: no filter. */
    private static JsonObject stateFilter(String which) {
        String w = String.valueOf(which).toUpperCase();
        return w.equals("OPEN") || w.equals("CLOSED") ? J.o("status.type", J.o("value", J.a(List.of(w)), "operator", "is")) : null;
    }

    /** A page of a collection's records (filters, search, site honoured), references filled in. */
    private JsonArray page(Req q, String col, JsonObject viewFilter, long page, long perPage) {
        List<JsonObject> all = lists.select(col, q, viewFilter);
        JsonArray a = new JsonArray();
        for (JsonObject x : page < 0 ? all : Lists.page(all, page, perPage)) a.add(out(col, x, q.orgId));
        return a;
    }

    /** The answer form of a record, with the names the app's models read. */
    private JsonObject out(String col, JsonObject x, long orgId) {
        JsonObject c = st.out(col, x, orgId);
        switch (col) {
            case "workorderItems":
                c.addProperty("name", J.s(c, "item.name"));
                c.add("itemType", c.has("item") && c.getAsJsonObject("item").has("itemType") ? c.getAsJsonObject("item").get("itemType") : null);
                c.addProperty("unitPrice", J.s(c, "item.rate") == null ? 0 : Double.parseDouble(J.s(c, "item.rate")));
                break;
            case "workorderTools":
                c.addProperty("name", J.s(c, "tool.name"));
                c.add("toolType", c.has("tool") && c.getAsJsonObject("tool").has("toolType") ? c.getAsJsonObject("tool").get("toolType") : null);
                break;
            case "workorderLabour": c.addProperty("name", J.s(c, "labour.name")); break;
            case "workorderServices": c.addProperty("name", J.s(c, "service.name")); break;
            case "assets": case "alarms":
                c.addProperty("noOfNotes", countOf("notes", orgId, "parentId", J.l(x, "id", -1)));
                if (c.has("space") && c.get("space").isJsonObject()) c.addProperty("spaceId", J.l(c, "space.id", -1));
                if (col.equals("alarms")) lastOccurrence(c, orgId);
                break;
            // attendance: the enum names and references the app's models read
            case "attendance": c.addProperty("statusEnum", J.l(x, "status", 1) == 1 ? "PRESENT" : "ABSENT"); break;
            case "attendanceTransactions":
                c.addProperty("transactionTypeEnum", new String[]{"", "CHECKIN", "CHECKOUT", "BREAKSTART", "BREAKSTOP"}[(int) J.l(x, "transactionType", 1) % 5]);
                c.addProperty("sourceTypeEnum", J.l(x, "sourceType", 2) == 2 ? "MOBILE" : "WEB");
                break;
            case "breakTransactions":
                c.add("breakId", J.o("id", J.l(x, "breakId", -1), "name", J.l(x, "breakId", -1) == 1 ? "Lunch" : "Break"));
                c.addProperty("stopTime", J.l(x, "endTime", 0));
                c.addProperty("timeTaken", x.has("endTime") ? J.l(x, "endTime", 0) - J.l(x, "startTime", 0) : 0);
                break;
            case "notifications":
                c.addProperty("sysCreatedTime", J.l(x, "sysCreatedTime", J.l(x, "createdTime", 0)));
                c.add("user", J.o("id", J.l(x, "userId", -1)));
                // the app reads the record and its module from action.actionData (Notification.fromJSON); an asset's module extends asset
                JsonObject module = J.o("name", J.s(x, "moduleName"));
                if ("asset".equals(J.s(x, "moduleName"))) module.add("extendModule", J.o("name", "asset"));
                c.add("action", J.o("actionType", J.l(x, "actionType", 0), "actionData", J.o("recordId", J.l(x, "recordId", 0), "module", module)));
                break;
            default:
        }
        return c;
    }

    /** On an alarm, its latest occurrence as the app reads it (lastOccurrenceId, lastCreatedTime, lastClearedTime); lastWoId and readingFieldId -1 when it has none. */
    private void lastOccurrence(JsonObject c, long orgId) {
        JsonObject latest = null;
        for (JsonObject o : st.of("alarmOccurrences", orgId)) {
            if (J.l(o, "alarm.id", -2) == J.l(c, "id", -1) && (latest == null || J.l(o, "createdTime", 0) > J.l(latest, "createdTime", 0))) latest = o;
        }
        if (latest != null) {
            c.addProperty("lastOccurrenceId", J.l(latest, "id", -1));
            c.addProperty("lastCreatedTime", J.l(latest, "createdTime", 0));
            c.addProperty("lastClearedTime", J.l(latest, "clearedTime", -1));
        }
        for (String k : new String[]{"lastWoId", "readingFieldId"}) if (!c.has(k)) c.addProperty(k, -1);
    }

    private int countOf(String col, long orgId, String key, long id) {
        int n = 0;
        for (JsonObject x : st.of(col, orgId)) if (J.l(x, key, -2) == id) n++;
        return n;
    }

    private List<JsonObject> childrenOf(Req q, String col, String key, long id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : st.of(col, q.orgId)) if (J.l(x, key, -2) == id) l.add(x);
        return l;
    }

    /** Every number found under a key ending in "id", "ids" or "IdList" (arrays included) in a JSON body. */
    private static List<Long> idsIn(JsonElement e, String key, List<Long> into) {
        if (e == null || e.isJsonNull()) return into;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) idsIn(x, key, into);
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) idsIn(m.getValue(), m.getKey(), into);
        else if (key != null && key.toLowerCase().matches(".*(id|ids|idlist)") && J.num(e.getAsString(), -1) > 0) {
            into.add(J.num(e.getAsString(), -1));
        }
        return into;
    }

    private JsonObject wo(Req q, long id) {
        return st.byId("workorders", q.orgId, id);
    }

    // ---- work-order extras ----

    private List<JsonObject> calendar(Req q) {
        String field = q.arg(1) == null || q.arg(1).isEmpty() ? "dueDate" : q.arg(1);
        long from = J.num(q.arg(2), Long.MIN_VALUE), to = J.num(q.arg(3), Long.MAX_VALUE);
        List<JsonObject> l = lists.select("workorders", q, lists.viewFilter(q.orgId, "workorder", q.arg(0)));
        l.removeIf(w -> J.l(w, field, Long.MIN_VALUE) < from || J.l(w, field, Long.MIN_VALUE) > to);
        return l;
    }

    private Object calendarList(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject w : calendar(q)) a.add(api.woOut(w, q.orgId));
        return ok(J.o("workorders", a));
    }

    /** result.count[{<sortField>: day start, count}] per day. */
    private Object calendarCount(Req q) {
        String field = q.arg(1) == null || q.arg(1).isEmpty() ? "dueDate" : q.arg(1);
        Map<Long, Integer> days = new java.util.TreeMap<>();
        for (JsonObject w : calendar(q)) days.merge(dayStart(J.l(w, field, 0), q.orgId), 1, Integer::sum);
        JsonArray a = new JsonArray();
        days.forEach((d, n) -> a.add(J.o(field, d, "count", n)));
        return ok(J.o("count", a));
    }

    private long dayStart(long t, long orgId) {
        JsonObject org = st.byId("orgs", -1, orgId);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(org == null ? "UTC" : J.s(org, "timezone")));
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** {id | id[] | workorderId, workorder{...}} (or the fields at the top): the work orders changed. */
    private Object patchWorkorders(Req q) {
        JsonObject b = q.json();
        List<Long> ids = new ArrayList<>();
        JsonElement id = b.has("id") ? b.get("id") : b.get("workorderId");
        if (id != null && id.isJsonArray()) for (JsonElement e : id.getAsJsonArray()) ids.add(e.getAsLong());
        else if (id != null) ids.add(id.getAsLong());
        JsonObject patch = b.has("workorder") ? b.getAsJsonObject("workorder") : b;
        patch.remove("workorderId");
        JsonArray out = new JsonArray();
        for (long x : ids) {
            JsonObject w = wo(q, x);
            if (w == null) return fail("No work order " + x);
            out.add(api.woOut(api.patchWorkorder(q, w, patch.deepCopy()), q.orgId));
        }
        return ok(J.o("workorders", out, "workorder", out.size() > 0 ? out.get(0) : null));
    }

    /** /api/v2/<module>/add (FormAttachmentUploader) and url_add_new_workorder: "workorder.x" parts (or JSON) → a new record. */
    private Object addRecord(Req q) {
        String module = q.path.startsWith("/api/v2/") ? q.path.split("/")[3] : "workorders";
        boolean request = module.equals("workorderrequests");
        if (!request && !module.equals("workorders")) return fail("Records of " + module + " cannot be added here");
        JsonObject rec = q.form.isEmpty() ? (q.json().has("workorder") ? q.json().getAsJsonObject("workorder").deepCopy() : q.json().deepCopy())
                : formRecord(q.form, "workorder");
        if (J.s(rec, "subject") == null || J.s(rec, "subject").trim().isEmpty()) return fail("A subject is needed");
        if (rec.has("assignedTo") && rec.get("assignedTo").isJsonObject()) rec.getAsJsonObject("assignedTo").add("ouid", rec.getAsJsonObject("assignedTo").get("id"));
        if (rec.has("resource")) rec.add("resource", J.o("id", J.l(rec, "resource.id", -1)));
        if (!rec.has("siteId") || J.l(rec, "siteId", -1) <= 0) {
            JsonObject res = rec.has("resource") ? st.resource(q.orgId, J.l(rec, "resource.id", -1)) : null;
            rec.addProperty("siteId", res != null ? J.l(res, "siteId", -1) : q.site);
        }
        rec.add("requester", rec.has("requester") ? rec.get("requester") : J.o("ouid", q.ouid()));
        rec.add("status", J.o("id", J.l(rec, "status.id", firstStatus(q.orgId, rec.has("assignedTo") ? "Assigned" : "Submitted"))));
        rec.addProperty("sourceType", J.l(rec, "sourceType", 1));
        if (!rec.has("formId")) rec.addProperty("formId", defaultFormId(q.orgId, request ? "workorderrequest" : "workorder"));
        // The create-approval screen sends the request's urgency beside the work order's keys: the
        // work order then waits under the organisation's approval rule.
        List<JsonObject> rules = st.of("approvalRules", q.orgId);
        if (!request && q.form.containsKey("urgency") && !rules.isEmpty()) {
            rec.add("urgency", J.guess(q.form.get("urgency")));
            rec.addProperty("approvalState", 2);   // requested: waits for its approvers
            rec.addProperty("approvalFlowId", J.l(rules.get(0), "id", -1));
        }
        String col = request ? "workRequests" : "workorders";
        st.add(col, q.orgId, rec);
        rec.addProperty("serialNumber", J.l(rec, "id", 0));
        api.keepFiles(q, J.l(rec, "id", -1), "ticketattachments");
        if (!request) api.log(q, J.l(rec, "id", -1), "workorder", "Work order created");
        return request ? ok(J.o("workorderrequest", out(col, rec, q.orgId))) : ok(J.o("workorder", api.woOut(rec, q.orgId)));
    }

    private static JsonObject formRecord(Map<String, String> form, String prefix) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!e.getKey().startsWith(prefix + ".")) continue;
            String v = e.getValue();
            J.put(p, e.getKey().substring(prefix.length() + 1), e.getKey().endsWith(".id") || e.getKey().endsWith("siteId") || e.getKey().endsWith("dueDate") ? J.guess(v) : J.el(v));
        }
        return p;
    }

    private long firstStatus(long orgId, String name) {
        for (JsonObject s : st.of("ticketStatus", orgId)) if (name.equals(J.s(s, "status"))) return J.l(s, "id", -1);
        return -1;
    }

    /** result.nextExecutionTime: the next run of the work order's planned maintenance (-1 without one). */
    private Object nextExecutionTime(Req q) {
        JsonObject w = wo(q, q.argLong(0, -1));
        JsonObject pm = w == null ? null : st.byId("plannedMaintenance", q.orgId, J.l(w, "pmId", -1));
        return ok(J.o("nextExecutionTime", pm == null ? -1 : J.l(pm, "nextExecutionTime", -1)));
    }

    private Object prereqPhotos(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject p : childrenOf(q, "prereqPhotos", "parentId", q.argLong(0, -1))) {
            Store.FileRec f = st.files.get(J.l(p, "fileId", -1));
            String url = f == null ? "" : server.fileUrl(f);
            a.add(J.o("id", J.l(p, "id", 0), "photoId", J.l(p, "fileId", 0), "originalUrl", url, "url", url));
        }
        return ok(J.o("photos", a));
    }

    private Object deletePrereqPhotos(Req q) {
        List<Long> ids = idsIn(q.json(), null, new ArrayList<>());
        int n = 0;
        for (long id : ids) if (st.remove("prereqPhotos", q.orgId, id)) n++;
        return ok(J.o("deleted", n));
    }

    /** /api/v2/photos/upload multipart: the work order id (parentId / recordId / id / workOrderId) and the photos. */
    private Object uploadPrereqPhoto(Req q) {
        long parent = -1;
        for (String k : new String[]{"parentId", "recordId", "id", "workOrderId", "workorderId"}) if (parent <= 0) parent = J.num(q.form.get(k), -1);
        if (wo(q, parent) == null || q.files.isEmpty()) return fail("A work order and a photo are needed");
        JsonArray a = new JsonArray();
        for (Req.Part p : q.files) {
            Store.FileRec f = st.addFile(p.fileName, p.contentType, p.bytes);
            JsonObject rec = st.add("prereqPhotos", q.orgId, J.o("parentId", parent, "fileId", f.id));
            a.add(J.o("id", J.l(rec, "id", 0), "photoId", f.id, "originalUrl", server.fileUrl(f), "url", server.fileUrl(f)));
        }
        return ok(J.o("photos", a));
    }

    /** {"url": page}: a PDF of the record the page shows (a quote or work order), kept as a file: result.fileUrl (named without ".pdf", which the app adds). */
    private Object pdf(Req q) {
        String url = J.s(q.json(), "url") != null ? J.s(q.json(), "url") : String.valueOf(q.arg(0));
        Matcher m = Pattern.compile("(\\d+)(?!.*\\d)").matcher(url);
        long id = m.find() ? Long.parseLong(m.group(1)) : -1;
        JsonObject rec = st.byId("quotes", q.orgId, id);
        if (rec == null) rec = wo(q, id);
        if (rec == null) return fail("Nothing to print at " + url);
        List<String> lines = new ArrayList<>();
        lines.add("#" + id + "  " + J.s(rec, "subject"));
        for (String k : new String[]{"description", "client", "totalCost"}) if (rec.has(k)) lines.add(k + ": " + J.s(rec, k));
        Store.FileRec f = st.addFile("record-" + id, "application/pdf", simplePdf(lines));
        return ok(J.o("fileUrl", server.fileUrl(f)));
    }

    /** A one-page PDF holding the lines as text. */
    static byte[] simplePdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** photos[0] of an image (src = a file or attachment id). */
    private Object image(Req q) {
        long src = J.num(q.arg(1), -1);
        Store.FileRec f = st.files.get(src);
        JsonObject a = st.byId("attachments", q.orgId, src);
        if (f == null && a != null) f = st.files.get(J.l(a, "fileId", -1));
        if (f == null) return fail("No image " + q.arg(1));
        return top("photos", J.a(List.of(J.o("id", f.id, "photoId", f.id, "url", server.fileUrl(f), "originalUrl", server.fileUrl(f)))));
    }

    /** [{"detectedText"}]: the text of a text upload, line by line (images hold no text this server can read). */
    private Object detectText(Req q) {
        JsonArray a = new JsonArray();
        for (Req.Part p : q.files) {
            if (p.contentType != null && p.contentType.startsWith("text/")) {
                for (String line : new String(p.bytes, StandardCharsets.UTF_8).split("\\R")) if (!line.trim().isEmpty()) a.add(J.o("detectedText", line.trim()));
            }
        }
        return a;
    }

    /** /api/attachment?module=&recordId=: top-level attachments[]. */
    private Object taskAttachments(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject x : st.of("attachments", q.orgId)) {
            if (J.l(x, "recordId", -2) == q.paramLong("recordId", -1) && String.valueOf(q.param("module")).equals(J.s(x, "module"))) a.add(api.attachmentOut(x));
        }
        return top("attachments", a);
    }

    /** Multipart taskContextList[i].field parts (+ files, kept on the task): the tasks changed. */
    private Object updateAllTask(Req q) {
        Map<Integer, JsonObject> tasks = new LinkedHashMap<>();
        Pattern p = Pattern.compile("taskContextList\\[(\\d+)]\\.(.+)");
        for (Map.Entry<String, String> e : q.form.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (m.matches()) J.put(tasks.computeIfAbsent(Integer.parseInt(m.group(1)), k -> new JsonObject()), m.group(2), J.guess(e.getValue()));
        }
        if (tasks.isEmpty() && q.json().has("taskContextList")) {
            int i = 0;
            for (JsonElement e : q.json().getAsJsonArray("taskContextList")) tasks.put(i++, e.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        for (JsonObject patch : tasks.values()) {
            JsonObject t = st.byId("tasks", q.orgId, J.l(patch, "id", -1));
            if (t == null) return fail("No task " + J.s(patch, "id"));
            patch.remove("id");
            J.merge(t, patch);
            t.addProperty("modifiedTime", J.now());
            api.keepFiles(q, J.l(t, "id", -1), "taskattachments");
            out.add(st.out("tasks", t, q.orgId));
        }
        return ok(J.o("tasks", out));
    }

    /** /api/integ/loadWebView: the page a dashboard or report web view opens, built from the records it names. */
    /** The page a WebView loads (no header: the session travels as authtoken in the URL). */
    private Object webView(Req q) {
        if (q.session == null && !st.sessions.containsKey(String.valueOf(q.param("authtoken")))) return StubServer.Res.html(401, "<p>Sign in again</p>");
        String service = String.valueOf(q.param("serviceurl"));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>Cyvalix</title></head><body>");
        h.append("<h2>").append(esc(service)).append("</h2><table border=\"1\" cellpadding=\"4\"><tr><th>State</th><th>Work orders</th></tr>");
        Map<String, Integer> byState = new LinkedHashMap<>();
        for (JsonObject w : lists.select("workorders", q, null)) byState.merge(String.valueOf(J.s(st.out("workorders", w, q.orgId), "status.displayName")), 1, Integer::sum);
        byState.forEach((k, v) -> h.append("<tr><td>").append(esc(k)).append("</td><td>").append(v).append("</td></tr>"));
        h.append("</table><p>Alarms: ").append(lists.select("alarms", q, null).size()).append(", assets: ").append(lists.select("assets", q, null).size()).append("</p></body></html>");
        return StubServer.Res.html(200, h.toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- costs, inventory ----

    private Object woList(Req q, String col, String key) {
        JsonArray a = new JsonArray();
        for (JsonObject x : childrenOf(q, col, "parentId", q.argLong(0, -1))) a.add(out(col, x, q.orgId));
        return ok(J.o(key, a));
    }

    private static String collectionOf(String lookup) {
        String l = String.valueOf(lookup).toLowerCase();
        if (l.contains("item")) return "workorderItems";
        if (l.contains("tool")) return "workorderTools";
        if (l.contains("labour")) return "workorderLabour";
        if (l.contains("service")) return "workorderServices";
        return "workorderCosts";
    }

    /** Adds (no id) or changes (id) the work-order lines in body[listKey] (an array or one object); items and tools leave the store. */
    private Object addOrUpdate(Req q, String col, String listKey, String answerKey) {
        JsonElement e = q.json().get(listKey);
        List<JsonObject> lines = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) lines.add(x.getAsJsonObject().deepCopy());
        else if (e != null && e.isJsonObject()) lines.add(e.getAsJsonObject().deepCopy());
        if (lines.isEmpty()) return fail("Nothing to add");
        JsonArray out = new JsonArray();
        for (JsonObject line : lines) {
            long parent = J.l(line, "parentId", J.l(line, "parentId.id", -1));
            line.addProperty("parentId", parent);
            JsonObject w = wo(q, parent);
            if (w == null) return fail("No work order " + parent);
            JsonObject rec = line.has("id") && J.l(line, "id", -1) > 0 ? st.byId(col, q.orgId, J.l(line, "id", -1)) : null;
            double before = rec == null ? 0 : J.l(rec, "quantity", 0);
            if (rec == null) rec = st.add(col, q.orgId, line);
            else J.merge(rec, line);
            // rotating pieces picked by serial: one each, no longer free
            if (line.has("assetIds")) for (JsonElement id : line.getAsJsonArray("assetIds")) {
                JsonObject piece = st.byId("purchasedItems", q.orgId, id.getAsLong());
                if (piece != null) piece.addProperty("isUsed", true);
            }
            if (line.has("assetIds") && !line.has("quantity")) rec.addProperty("quantity", line.getAsJsonArray("assetIds").size());
            rec.addProperty("cost", lineCost(q, col, rec));
            String stock = col.equals("workorderItems") ? "item" : col.equals("workorderTools") ? "tool" : null;
            if (stock != null) {
                JsonObject s = st.byId(stock + "s", q.orgId, J.l(rec, stock + ".id", -1));
                if (s != null) s.addProperty("quantity", J.l(s, "quantity", 0) - (J.l(rec, "quantity", 0) - (long) before));
            }
            out.add(out(col, rec, q.orgId));
            api.log(q, parent, "workorder", "Cost line added: " + J.s(out.get(out.size() - 1).getAsJsonObject(), "name"));
        }
        JsonObject res = totals(q, col, J.l(lines.get(0), "parentId", -1));
        res.add(answerKey, out);
        return ok(res);
    }

    private static final String[][] COST_TYPES = {{"workorderItems", "Items", "items"}, {"workorderTools", "Tools", "tools"},
            {"workorderLabour", "Labour", "labour"}, {"workorderServices", "Services", "service"}};

    /** One cost line of a type (1 items .. 4 services) of a work order: the sum of its lines' costs and quantities. */
    private JsonObject typeCost(Req q, long wo, int type) {
        double cost = 0;
        long qty = 0;
        for (JsonObject x : childrenOf(q, COST_TYPES[type - 1][0], "parentId", wo)) {
            cost += x.has("cost") ? x.get("cost").getAsDouble() : 0;
            qty += J.l(x, "quantity", 1);
        }
        return J.o("id", 0, "name", COST_TYPES[type - 1][1], "costName", COST_TYPES[type - 1][1], "costType", type,
                "costTypeEnum", COST_TYPES[type - 1][2], "cost", cost, "quantity", qty);
    }

    /** result.workorderCost: the four type lines, recomputed from the work order's lines, then its own (custom) costs. */
    private Object costList(Req q) {
        JsonArray a = new JsonArray();
        for (int t = 1; t <= 4; t++) a.add(typeCost(q, q.argLong(0, -1), t));
        for (JsonObject x : childrenOf(q, "workorderCosts", "parentId", q.argLong(0, -1))) a.add(out("workorderCosts", x, q.orgId));
        return ok(J.o("workorderCost", a));
    }

    /** totalQuantity, totalCost of the type after a change, and woTotalCost of the work order (also kept on it). */
    private JsonObject totals(Req q, String col, long wo) {
        double all = 0;
        JsonObject mine = null;
        for (int t = 1; t <= 4; t++) {
            JsonObject c = typeCost(q, wo, t);
            all += c.get("cost").getAsDouble();
            if (COST_TYPES[t - 1][0].equals(col)) mine = c;
        }
        for (JsonObject x : childrenOf(q, "workorderCosts", "parentId", wo)) all += x.has("cost") ? x.get("cost").getAsDouble() : 0;
        JsonObject w = wo(q, wo);
        if (w != null) w.addProperty("totalCost", all);
        return J.o("totalQuantity", mine == null ? 0 : mine.get("quantity"), "totalCost", mine == null ? 0 : mine.get("cost"), "woTotalCost", all);
    }

    private double lineCost(Req q, String col, JsonObject rec) {
        double qty = rec.has("quantity") ? rec.get("quantity").getAsDouble() : 1;
        switch (col) {
            case "workorderItems": return qty * rate(q, "items", J.l(rec, "item.id", -1), "rate");
            // a tool's duration is in ms (the app adds one for an hour, 3600000), its rate per hour
            case "workorderTools": return qty * J.l(rec, "duration", 0) / 3600000.0 * rate(q, "tools", J.l(rec, "tool.id", -1), "rate");
            case "workorderLabour": {
                // a labour line's duration is in hours (1.5 for an hour and a half), its rate per hour
                double hours = rec.has("duration") ? rec.get("duration").getAsDouble() : (J.l(rec, "endTime", 0) - J.l(rec, "startTime", 0)) / 3600000.0;
                return hours * rate(q, "labours", J.l(rec, "labour.id", -1), "cost");
            }
            case "workorderServices": return qty * rate(q, "services", J.l(rec, "service.id", -1), "sellingPrice");
            default: return rec.has("cost") ? rec.get("cost").getAsDouble() : 0;
        }
    }

    private double rate(Req q, String col, long id, String key) {
        JsonObject x = st.byId(col, q.orgId, id);
        return x == null || !x.has(key) ? 0 : x.get(key).getAsDouble();
    }

    private Object remove(Req q, String col) {
        int n = 0;
        long wo = -1;
        for (long id : idsIn(q.json(), null, new ArrayList<>())) {
            JsonObject rec = st.byId(col, q.orgId, id);
            if (rec == null) continue;
            String stock = col.equals("workorderItems") ? "item" : col.equals("workorderTools") ? "tool" : null;
            JsonObject s = stock == null ? null : st.byId(stock + "s", q.orgId, J.l(rec, stock + ".id", -1));
            if (s != null) s.addProperty("quantity", J.l(s, "quantity", 0) + J.l(rec, "quantity", 0));
            wo = J.l(rec, "parentId", -1);
            st.remove(col, q.orgId, id);
            n++;
        }
        if (n == 0) return fail("Nothing removed");
        JsonObject res = totals(q, col, wo);
        res.addProperty("deleted", n);
        return ok(res);
    }

    private Object storeRooms(Req q) {
        long site = J.num(q.arg(0), -1);
        JsonArray a = new JsonArray();
        for (JsonObject s : lists.select("storeRooms", q, null)) if (site <= 0 || J.l(s, "siteId", -1) == site) a.add(s.deepCopy());
        return ok(J.o("storeRooms", a));
    }

    /** Top-level assets[]: the purchased pieces of a rotating item or tool (filters rotatingItem / rotatingTool, isUsed). */
    private Object unusedRotatingAssets(Req q) {
        return top("assets", Lists.arr(lists.select("purchasedItems", q, null)));
    }

    // ---- work requests, approvals ----

    private Object workRequestSummary(Req q) {
        JsonObject w = st.byId("workRequests", q.orgId, q.argLong(0, -1));
        return w == null ? fail("No work request " + q.arg(0)) : top("workorderrequest", out("workRequests", w, q.orgId));
    }

    /** {id:[...], workorderrequest{...}}: approve makes a work order of each request; reject closes it. */
    private Object decideRequest(Req q, boolean approve) {
        JsonObject b = q.json();
        List<Long> ids = new ArrayList<>();
        if (b.has("id") && b.get("id").isJsonArray()) for (JsonElement e : b.getAsJsonArray("id")) ids.add(e.getAsLong());
        else ids.add(J.l(b, "id", -1));
        JsonArray out = new JsonArray();
        for (long id : ids) {
            JsonObject wr = st.byId("workRequests", q.orgId, id);
            if (wr == null) return fail("No work request " + id);
            if (b.has("workorderrequest")) J.merge(wr, b.getAsJsonObject("workorderrequest"));
            if (approve) {
                JsonObject w = wr.deepCopy();
                w.remove("id");
                w.add("status", J.o("id", firstStatus(q.orgId, "Submitted")));
                w.addProperty("workRequestId", id);
                st.add("workorders", q.orgId, w);
                w.addProperty("serialNumber", J.l(w, "id", 0));
                api.log(q, J.l(w, "id", -1), "workorder", "Created from work request " + id);
                out.add(api.woOut(w, q.orgId));
            }
            wr.add("status", J.o("id", firstStatus(q.orgId, "Closed")));
            wr.addProperty("requestStatusVal", approve ? "Approved" : "Rejected");
            if (!approve && J.s(b, "comments") != null && !J.s(b, "comments").isEmpty()) {   // the reason, as a comment of the request
                st.add("notes", q.orgId, J.o("parentId", id, "module", "ticketnotes", "body", J.s(b, "comments"), "createdBy", J.o("ouid", q.ouid()), "createdTime", J.now()));
            }
        }
        return ok(J.o("workorders", out, "message", "success"));
    }

    private Object approvalList(Req q) {
        JsonArray a = new JsonArray();
        JsonObject vf = lists.viewFilter(q.orgId, "approval", q.arg(0));
        if (vf == null) vf = J.o("approvalState", J.o("value", J.a(List.of("2")), "operator", "is"));
        for (JsonObject w : Lists.page(lists.select("workorders", q, vf), q.argLong(1, 1), 50)) a.add(api.approvalOut(q, w));
        return ok(J.o("workorders", a));
    }

    private Object approvalListNew(Req q) {
        JsonArray a = new JsonArray();
        JsonObject pending = J.o("approvalState", J.o("value", J.a(List.of("2")), "operator", "is"));
        for (JsonObject w : Lists.page(lists.select("workorders", q, pending), q.argLong(1, 1), 50)) a.add(api.approvalOut(q, w));
        return ok(J.o("records", a));
    }

    /** result.approvalList[{value{user}, role, approverGroup, actionTime}] of the record's approval rule. */
    private Object approvalDetails(Req q) {
        JsonObject b = q.json();
        long id = J.l(b, "id", J.l(b, "recordId", -1));
        JsonObject w = wo(q, id);
        JsonObject rule = w == null ? null : st.byId("approvalRules", q.orgId, J.l(w, "approvalFlowId", -1));
        JsonArray a = new JsonArray();
        if (rule != null) for (JsonElement e : rule.getAsJsonArray("approvers")) {
            JsonObject ap = e.getAsJsonObject();
            JsonObject u = st.byId("users", q.orgId, J.l(ap, "ouid", -1));
            a.add(J.o("value", u == null ? null : J.o("ouid", J.l(u, "ouid", 0), "id", J.l(u, "ouid", 0), "name", J.s(u, "name"), "email", J.s(u, "email")),
                    "role", J.s(ap, "role"), "approverGroup", null,
                    "actionTime", J.l(w, "approvalState", 2) == 2 ? -1 : J.l(w, "modifiedTime", -1),
                    "approvalState", J.l(w, "approvalState", 1)));
        }
        return ok(J.o("approvalList", a));
    }

    // ---- alarms, events ----

    private Object alarmList(Req q) {
        String module = q.arg(2) == null ? "alarm" : q.arg(2);
        JsonObject vf = lists.viewFilter(q.orgId, "alarm", q.arg(0));
        if (vf == null) vf = lists.viewFilter(q.orgId, module, q.arg(0));
        return ok(J.o("alarms", page(q, "alarms", vf, q.argLong(1, 1), J.num(q.param("perPage"), 40))));
    }

    /** POST (body = the id): result.record and result.latestAlarmOccurrence{recommendation, additionInfo{possibleCauses, problem}}. */
    private Object alarmSummary(Req q) {
        long id = J.num(q.arg(0), J.num(q.text().trim(), -1));
        if (id < 0 && q.text().trim().startsWith("{")) id = J.l(q.json(), "id", -1);   // the app sends {"id":n} (AlarmActions.fetchAlarm)
        JsonObject a = st.byId("alarms", q.orgId, id);
        if (a == null) return fail("No alarm " + id);
        JsonObject latest = null;
        for (JsonObject o : childrenOf(q, "alarmOccurrences", "alarm.id", id)) if (latest == null || J.l(o, "createdTime", 0) > J.l(latest, "createdTime", 0)) latest = o;
        JsonObject occ = latest == null ? J.o() : out("alarmOccurrences", latest, q.orgId);
        occ.addProperty("recommendation", J.s(a, "recommendation"));
        occ.add("additionInfo", J.o("possibleCauses", J.s(a, "possibleCauses"), "problem", J.s(a, "problem")));
        return ok(J.o("record", out("alarms", a, q.orgId), "latestAlarmOccurrence", occ));
    }

    /** {ids[occurrence or alarm ids], alarmOccurrence{alarm{id}, acknowledged | severity{id}}}: the occurrences and
     *  their alarms changed (acknowledge records who and when; the "Clear" severity records the cleared time). */
    private Object alarmStatus(Req q) {
        JsonObject b = q.json();
        JsonObject patch = b.has("alarm") ? b.getAsJsonObject("alarm").deepCopy() : b.has("alarmOccurrence") ? b.getAsJsonObject("alarmOccurrence").deepCopy() : new JsonObject();
        List<Long> ids = new ArrayList<>();
        if (b.has("ids")) for (JsonElement e : b.getAsJsonArray("ids")) ids.add(e.getAsLong());
        if (ids.isEmpty() && patch.has("id")) ids.add(J.l(patch, "id", -1));
        for (String k : new String[]{"id", "alarm", "createdTime"}) patch.remove(k);
        long now = J.now();
        if (patch.has("acknowledged") && patch.get("acknowledged").getAsBoolean()) {
            patch.add("acknowledgedBy", J.o("ouid", q.ouid()));
            patch.addProperty("acknowledgedTime", now);
        }
        if (patch.has("severity") && patch.get("severity").isJsonPrimitive()) patch.add("severity", J.o("id", patch.get("severity").getAsLong()));
        JsonObject sev = st.byId("alarmSeverity", q.orgId, J.l(patch, "severity.id", -1));
        if (sev != null && "Clear".equals(J.s(sev, "severity"))) patch.addProperty("clearedTime", now);
        JsonArray out = new JsonArray();
        for (long id : ids) {
            JsonObject o = st.byId("alarmOccurrences", q.orgId, id);
            JsonObject a = st.byId("alarms", q.orgId, o == null ? id : J.l(o, "alarm.id", -1));
            if (a == null) return fail("No alarm " + id);
            for (JsonObject x : o == null ? List.of(a) : List.of(o, a)) {
                if (patch.has("severity") && J.l(patch, "severity.id", -1) != J.l(x, "severity.id", -1)) x.add("previousSeverity", x.get("severity"));
                J.merge(x, patch);
                x.addProperty("modifiedTime", now);
            }
            if (o != null && patch.has("clearedTime")) o.addProperty("duration", (now - J.l(o, "createdTime", now)) / 1000);
            out.add(out("alarms", a, q.orgId));
        }
        return ok(J.o("alarms", out));
    }

    /** {defaultWorkflowId, paramList[id]}: result.workflow.returnValue: per alarm of the resource its occurrences, plus the most frequent one and the time in alarm. */
    private Object alarmWorkflow(Req q) {
        JsonObject b = q.json();
        long res = b.has("paramList") && b.getAsJsonArray("paramList").size() > 0 ? J.num(b.getAsJsonArray("paramList").get(0).getAsString(), -1) : -1;
        JsonObject alarm = st.byId("alarms", q.orgId, res);
        long wf = J.l(b, "defaultWorkflowId", -1);
        if (alarm != null && (wf == 114 || wf == 108)) return ok(J.o("workflow", J.o("returnValue", alarmInsight(q, alarm, wf))));
        if (alarm != null) res = J.l(alarm, "resource.id", -1);
        JsonObject rv = new JsonObject();
        String common = null;
        long best = -1, duration = 0;
        for (JsonObject a : st.of("alarms", q.orgId)) {
            if (J.l(a, "resource.id", -2) != res) continue;
            long n = childrenOf(q, "alarmOccurrences", "alarm.id", J.l(a, "id", -1)).size();
            for (JsonObject o : childrenOf(q, "alarmOccurrences", "alarm.id", J.l(a, "id", -1))) duration += J.l(o, "duration", 0);
            rv.addProperty(J.s(a, "subject"), n);
            if (n > best) {
                best = n;
                common = J.s(a, "subject");
            }
        }
        rv.addProperty("commonRule", common);
        rv.addProperty("durationInSeconds", duration);
        return ok(J.o("workflow", J.o("returnValue", rv)));
    }

    /** The alarm insight cards (AlarmInsightFragment): 114 = {ranking, outOfRule} (rank by occurrences among the
     *  alarms), 108 = {mtba, mtbaLastMonth, mttc, mttcLastMonth, noOfOcc, noOfOccLastMonth} (seconds; last month = last 30 days). */
    private JsonObject alarmInsight(Req q, JsonObject alarm, long wf) {
        long id = J.l(alarm, "id", -1);
        List<JsonObject> occ = childrenOf(q, "alarmOccurrences", "alarm.id", id);
        if (wf == 114) {
            int rank = 1, rules = 0;
            for (JsonObject a : st.of("alarms", q.orgId)) {
                rules++;
                if (childrenOf(q, "alarmOccurrences", "alarm.id", J.l(a, "id", -1)).size() > occ.size()) rank++;
            }
            return J.o("ranking", occ.isEmpty() ? 0 : rank, "outOfRule", rules);
        }
        long monthAgo = J.now() - 30L * 24 * 3600 * 1000;
        JsonObject rv = new JsonObject();
        for (boolean lastMonth : new boolean[]{false, true}) {
            List<Long> times = new ArrayList<>();
            long cleared = 0, n = 0;
            for (JsonObject o : occ) {
                if (lastMonth && J.l(o, "createdTime", 0) < monthAgo) continue;
                times.add(J.l(o, "createdTime", 0));
                if (J.l(o, "duration", 0) > 0) { cleared += J.l(o, "duration", 0); n++; }
            }
            times.sort(Long::compare);
            long mtba = times.size() < 2 ? 0 : (times.get(times.size() - 1) - times.get(0)) / 1000 / (times.size() - 1);
            String sfx = lastMonth ? "LastMonth" : "";
            rv.addProperty("mtba" + sfx, mtba);
            rv.addProperty("mttc" + sfx, n == 0 ? 0 : cleared / n);
            rv.addProperty("noOfOcc" + sfx, times.size());
        }
        return rv;
    }

    /** {id (the occurrence's, or the alarm's), workorder{assignmentGroup, assignedTo, priority, category}}: a work order for the alarm. */
    private Object workorderFromAlarm(Req q) {
        JsonObject b = q.json();
        JsonObject o = st.byId("alarmOccurrences", q.orgId, J.l(b, "id", -1));
        JsonObject a = st.byId("alarms", q.orgId, o == null ? J.l(b, "id", -1) : J.l(o, "alarm.id", -1));
        if (a == null) return fail("No alarm " + J.s(b, "id"));
        JsonObject w = b.has("workorder") ? b.getAsJsonObject("workorder").deepCopy() : new JsonObject();
        if (w.has("assignedTo") && w.get("assignedTo").isJsonObject()) w.getAsJsonObject("assignedTo").add("ouid", w.getAsJsonObject("assignedTo").get("id"));
        w.addProperty("subject", J.s(a, "subject"));
        w.addProperty("description", J.s(a, "problem") == null ? "" : J.s(a, "problem"));
        w.add("resource", J.o("id", J.l(a, "resource.id", -1)));
        w.addProperty("siteId", J.l(a, "siteId", -1));
        w.addProperty("sourceType", 2);
        w.addProperty("sourceTypeVal", "Alarm");
        w.add("requester", J.o("ouid", q.ouid()));
        w.add("status", J.o("id", firstStatus(q.orgId, J.l(w, "assignedTo.id", -1) > 0 ? "Assigned" : "Submitted")));
        st.add("workorders", q.orgId, w);
        w.addProperty("serialNumber", J.l(w, "id", 0));
        a.addProperty("lastWoId", J.l(w, "id", -1));
        api.log(q, J.l(w, "id", -1), "workorder", "Created from alarm " + J.s(a, "subject"));
        return ok(J.o("workorderId", J.l(w, "id", -1), "workorder", api.woOut(w, q.orgId)));
    }

    private Object readingField(Req q) {
        JsonObject f = st.byId("readingFields", q.orgId, q.argLong(0, -1));
        if (f == null) return fail("No field " + q.arg(0));
        JsonObject c = f.deepCopy();
        c.addProperty("fieldId", J.l(f, "id", -1));   // Field.fromJSONObject reads fieldId
        return top("field", c);
    }

    private JsonObject eventOut(JsonObject e, long orgId) {
        JsonObject c = st.out("events", e, orgId);
        c.addProperty("severity", J.s(c, "severity.severity"));
        c.addProperty("eventMessage", J.s(e, "subject") + (e.has("message") ? ": " + J.s(e, "message") : ""));
        c.addProperty("entity", J.s(c, "resource.name"));
        c.addProperty("state", "Clear".equals(J.s(c, "severity")) ? "Cleared" : "Active");
        return c;
    }

    /** /api/event/{today,yesterday,thisweek,lastweek,all}: top-level events[{id, createdTime, severity, eventMessage}]. */
    private Object events(Req q) {
        String period = q.arg(0);
        long now = J.now(), today = dayStart(now, q.orgId), day = 86_400_000L;
        long from, to = Long.MAX_VALUE;
        switch (String.valueOf(period)) {
            case "today": from = today; break;
            case "yesterday": from = today - day; to = today; break;
            case "thisweek": from = today - 6 * day; break;
            case "lastweek": from = today - 13 * day; to = today - 6 * day; break;
            default: from = Long.MIN_VALUE;
        }
        JsonArray a = new JsonArray();
        for (JsonObject e : lists.select("events", q, null)) {
            long t = J.l(e, "createdTime", 0);
            if (t >= from && t < to) a.add(eventOut(e, q.orgId));
        }
        return top("events", a);
    }

    private Object eventSummary(Req q) {
        JsonObject e = st.byId("events", q.orgId, q.argLong(0, -1));
        return e == null ? fail("No event " + q.arg(0)) : eventOut(e, q.orgId);
    }

    // ---- assets, PM ----

    private Object assetDetails(Req q) {
        JsonObject a = st.byId("assets", q.orgId, q.argLong(0, -1));
        return a == null ? fail("No asset " + q.arg(0)) : top("asset", out("assets", a, q.orgId));
    }

    /** POST body {"value": scanned code (an asset's qrVal, or its id), "location"?: "lat,lng"}: result.asset. */
    private Object scanQr(Req q) {
        String code = q.json().has("value") ? J.s(q.json(), "value").trim() : q.text().trim().replace("\"", "");
        for (JsonObject a : st.of("assets", q.orgId)) {
            if (code.equals(J.s(a, "qrVal")) || code.equals(String.valueOf(J.l(a, "id", -1)))) return ok(J.o("asset", out("assets", a, q.orgId)));
        }
        return fail("No asset has the code " + code);
    }

    private Object locationHistory(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject x : childrenOf(q, "activities", "parentId", q.argLong(0, -1))) if ("asset".equals(J.s(x, "module")) && J.s(x, "info.currentLocation") != null) {
            JsonObject c = st.out("activities", x, q.orgId);
            c.addProperty("ttime", J.l(x, "sysModifiedTime", 0));
            a.add(c);
        }
        return ok(J.o("activity", a));
    }

    /** result.metrics{mttr, mtbf, downtime, ...TillLastMonth} from the asset's closed corrective work orders and alarm time. */
    private Object downtime(Req q) {
        long id = q.argLong(0, -1);
        long repairs = 0, repairTime = 0, alarmTime = 0, first = Long.MAX_VALUE, last = 0;
        for (JsonObject w : st.of("workorders", q.orgId)) {
            if (J.l(w, "resource.id", -2) != id || !w.has("actualWorkEnd")) continue;
            repairs++;
            repairTime += J.l(w, "actualWorkEnd", 0) - J.l(w, "actualWorkStart", J.l(w, "actualWorkEnd", 0));
            first = Math.min(first, J.l(w, "createdTime", 0));
            last = Math.max(last, J.l(w, "actualWorkEnd", 0));
        }
        for (JsonObject a : st.of("alarms", q.orgId)) {
            if (J.l(a, "resource.id", -2) != id) continue;
            for (JsonObject o : childrenOf(q, "alarmOccurrences", "alarm.id", J.l(a, "id", -1))) alarmTime += J.l(o, "duration", 0) * 1000;
        }
        long mttr = repairs == 0 ? 0 : repairTime / repairs / 1000, mtbf = repairs < 2 ? 0 : (last - first) / (repairs - 1) / 1000;
        long down = (repairTime + alarmTime) / 1000;
        return ok(J.o("metrics", J.o("mttr", mttr, "mtbf", mtbf, "downtime", down, "mttrTillLastMonth", mttr, "mtbfTillLastMonth", mtbf, "downtimeTillLastMonth", down)));
    }

    /** Top-level reportcards[{name, data}] counted for the record (url_report_cards(module, key, id)). */
    private Object reportCards(Req q) {
        long id = -1;
        for (Map.Entry<String, String> e : q.query.entrySet()) if (!e.getKey().equals("moduleName") && J.num(e.getValue(), -1) > 0) id = J.num(e.getValue(), -1);
        long open = 0, closed = 0;
        for (JsonObject w : st.of("workorders", q.orgId)) {
            if (J.l(w, "resource.id", -2) != id) continue;
            JsonObject s = st.byId("ticketStatus", q.orgId, J.l(w, "status.id", -1));
            if (s != null && "CLOSED".equals(J.s(s, "type"))) closed++;
            else open++;
        }
        long alarms = 0;
        for (JsonObject a : st.of("alarms", q.orgId)) if (J.l(a, "resource.id", -2) == id && !"Clear".equals(J.s(st.out("alarms", a, q.orgId), "severity.severity"))) alarms++;
        // names as the asset summary reads them (assetsummary/cards/ReportCardCallback)
        return top("reportcards", J.a(List.of(J.o("name", "work_orders", "displayName", "Open work orders", "data", open),
                J.o("name", "closed_work_orders", "displayName", "Closed work orders", "data", closed),
                J.o("name", "fire_alarms", "displayName", "Active alarms", "data", alarms))));
    }

    /** {asset{id, type, department, space, data}}: the asset changed. */
    private Object assetUpdate(Req q) {
        JsonObject p = q.json().has("asset") ? q.json().getAsJsonObject("asset").deepCopy() : q.json().deepCopy();
        JsonObject a = st.byId("assets", q.orgId, J.l(p, "id", -1));
        if (a == null) return fail("No asset " + J.s(p, "id"));
        p.remove("id");
        for (String k : new String[]{"type", "department", "space", "category"}) if (p.has(k) && p.get(k).isJsonPrimitive()) p.add(k, J.o("id", p.get(k).getAsLong()));
        if (p.has("space") && J.l(p, "space.id", -1) != J.l(a, "space.id", -1)) {
            api.log(q, J.l(a, "id", -1), "asset", "Moved to " + J.s(st.byId("basespaces", q.orgId, J.l(p, "space.id", -1)) == null ? new JsonObject() : st.byId("basespaces", q.orgId, J.l(p, "space.id", -1)), "name"));
        }
        J.merge(a, p);
        a.addProperty("modifiedTime", J.now());
        return ok(J.o("asset", out("assets", a, q.orgId)));
    }

    /**
     * The readings of an asset, newest first. fields = a kind of reading field ("nonformula",
     * "formula", "writable": the latest reading of each such field) or names or ids, comma
     * separated (every reading of those fields); empty = all.
     */
    private JsonArray readings(Req q, String fields, long page, long perPage) {
        long asset = q.argLong(0, -1);
        List<String> want = new ArrayList<>();
        if (fields != null && !fields.isEmpty() && !fields.equals("null")) for (String f : fields.split(",")) want.add(f.trim());
        String kind = want.size() == 1 && List.of("nonformula", "formula", "writable").contains(want.get(0)) ? want.get(0) : null;
        List<JsonObject> l = new ArrayList<>();
        java.util.Set<Long> seen = new java.util.HashSet<>();
        List<JsonObject> all = new ArrayList<>(st.of("assetReadings", q.orgId));
        all.sort((a, b) -> Long.compare(J.l(b, "ttime", 0), J.l(a, "ttime", 0)));
        for (JsonObject r : all) {
            if (J.l(r, "parentId", -2) != asset) continue;
            JsonObject f = st.byId("readingFields", q.orgId, J.l(r, "fieldId", -1));
            if (kind != null) {
                boolean formula = f != null && f.has("formula") && f.get("formula").getAsBoolean();
                boolean writable = f != null && f.has("writable") && f.get("writable").getAsBoolean();
                if (kind.equals("writable") ? !writable : kind.equals("formula") != formula || writable) continue;
                if (!seen.add(J.l(r, "fieldId", -1))) continue;
            } else if (!want.isEmpty() && !want.contains(J.s(r, "fieldName")) && !want.contains(String.valueOf(J.l(r, "fieldId", -1)))) continue;
            l.add(r);
        }
        l.sort((a, b) -> Long.compare(J.l(b, "ttime", 0), J.l(a, "ttime", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject r : perPage > 0 ? Lists.page(l, page, perPage) : l) {
            JsonObject c = r.deepCopy();
            JsonObject f = st.byId("readingFields", q.orgId, J.l(r, "fieldId", -1));
            c.addProperty("resourceId", asset);
            if (f != null) {
                c.add("field", f.deepCopy());
                c.getAsJsonObject("field").addProperty("fieldId", J.l(f, "id", -1));
                c.addProperty("name", J.s(f, "name"));
                c.addProperty("displayName", J.s(f, "displayName"));
                c.addProperty("unit", J.s(f, "unit"));
                c.addProperty("dataTypeEnum", J.s(f, "dataTypeEnum"));
            }
            out.add(c);
        }
        return out;
    }

    /** {resourceId, fieldId, value}: the value is set, kept as a new reading. */
    private Object setCommand(Req q) {
        JsonObject b = q.json();
        JsonObject asset = st.byId("assets", q.orgId, J.l(b, "resourceId", -1));
        JsonObject f = st.byId("readingFields", q.orgId, J.l(b, "fieldId", -1));
        if (asset == null || f == null) return fail("Unknown asset or field");
        JsonObject r = st.add("assetReadings", q.orgId, J.o("parentId", J.l(asset, "id", -1), "fieldId", J.l(f, "id", -1),
                "fieldName", J.s(f, "name"), "value", J.guess(J.s(b, "value")), "ttime", J.now()));
        return ok(J.o("reading", r.deepCopy(), "message", "success"));
    }

    /** PM work orders of the asset the filter names: upcoming (open) or closed; result.workorders[]. */
    private Object pmWorkorders(Req q, boolean closed) {
        JsonArray a = new JsonArray();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : lists.select("workorders", q, null)) {
            JsonObject s = st.byId("ticketStatus", q.orgId, J.l(w, "status.id", -1));
            boolean isClosed = s != null && "CLOSED".equals(J.s(s, "type"));
            if ((w.has("pmId") || J.l(w, "type.id", -1) == preventiveTypeId(q.orgId)) && isClosed == closed) l.add(w);
        }
        for (JsonObject w : Lists.page(l, q.argLong(1, 1), 50)) a.add(api.woOut(w, q.orgId));
        return ok(J.o("workorders", a));
    }

    private Object assetWorkorderCount(Req q) {
        String status = String.valueOf(q.arg(0)).toUpperCase();
        int n = 0;
        for (JsonObject w : lists.select("workorders", q, null)) {
            JsonObject s = st.byId("ticketStatus", q.orgId, J.l(w, "status.id", -1));
            if (status.equals("ALL") || s != null && (status.contains(J.s(s, "type")) || status.equalsIgnoreCase(J.s(s, "status")))) n++;
        }
        return ok(J.o("workorderscount", n));
    }

    /** The on-time completion workflow (AppUtils.getWorkflowForOnTimeCompletion) for a resource: result.workflowResult, a percentage. */
    private Object onTimeCompletion(Req q) {
        long res = -1;
        for (JsonElement e : q.json().getAsJsonObject("workflow").getAsJsonArray("expressions")) {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().getAsJsonObject("criteria").getAsJsonObject("conditions").entrySet()) {
                if ("resource".equals(J.s(c.getValue().getAsJsonObject(), "fieldName"))) res = J.l(c.getValue().getAsJsonObject(), "value", -1);
            }
        }
        int all = 0, onTime = 0;   // b: the resource's work orders; a: those whose actualWorkEnd is within the due date
        for (JsonObject w : st.of("workorders", q.orgId)) {
            if (J.l(w, "resource.id", -2) != res) continue;
            all++;
            if (w.has("actualWorkEnd") && w.has("dueDate") && J.l(w, "actualWorkEnd", 0) <= J.l(w, "dueDate", 0)) onTime++;
        }
        return ok(J.o("workflowResult", all == 0 ? null : onTime * 100.0 / all));
    }

    /** A bare array of planned maintenance (PlannedMaintenance{id, title, name, resource, ...}). */
    private Object pmList(Req q) {
        JsonArray a = new JsonArray();
        List<JsonObject> pms = lists.select("plannedMaintenance", q, null, "title");
        if (!"all".equals(q.arg(0))) pms.removeIf(p -> !String.valueOf(q.arg(0)).equalsIgnoreCase(J.s(p, "status")));
        for (JsonObject p : Lists.page(pms, q.argLong(1, 1), 50)) {
            JsonObject c = p.deepCopy();
            c.addProperty("name", J.s(p, "title"));
            c.addProperty("scheduleMsg", J.s(p, "frequency"));
            JsonArray res = p.getAsJsonArray("resources");
            // creation type 1: one resource, named in the template; else the PM runs per resource
            c.addProperty("pmCreationType", res != null && res.size() == 1 ? 1 : 2);
            if (res != null && res.size() == 1) c.add("woTemplate", J.o("resource", st.resource(q.orgId, res.get(0).getAsLong())));
            a.add(c);
        }
        return a;
    }

    private Object pmResources(Req q) {
        JsonObject p = st.byId("plannedMaintenance", q.orgId, q.argLong(0, -1));
        if (p == null) return fail("No planned maintenance " + q.arg(0));
        JsonArray a = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("resources")) {
            JsonObject r = st.resource(q.orgId, e.getAsLong());
            if (r != null) a.add(J.o("id", J.l(r, "id", 0), "name", J.s(r, "name"), "description", J.s(r, "resourceTypeEnum")));
        }
        return top("multiPmResources", a);
    }

    /** {pmId[, resourceId, isInclude]}: a work order now from the PM, for the resource given (else its first),
     *  with the PM's tasks; answers the work order. */
    private Object pmExecute(Req q) {
        JsonObject b = q.json(), pm = st.byId("plannedMaintenance", q.orgId, J.l(b, "pmId", -1));
        if (pm == null) return fail("No planned maintenance " + b.get("pmId"));
        long id = b.has("resourceId") ? J.l(b, "resourceId", -1) : pm.getAsJsonArray("resources").get(0).getAsLong();
        JsonObject res = st.resource(q.orgId, id);
        if (res == null || !pm.getAsJsonArray("resources").contains(new com.google.gson.JsonPrimitive(id))) return fail("No resource " + id + " in the PM");
        JsonObject w = J.o("subject", J.s(pm, "title"), "resource", J.o("id", id), "pmId", J.l(pm, "id", -1),
                "siteId", J.l(res, "siteId", -1), "type", J.o("id", preventiveTypeId(q.orgId)), "sourceType", 5, "sourceTypeVal", "Preventive Maintenance",
                "status", J.o("id", firstStatus(q.orgId, "Submitted")), "requester", J.o("ouid", q.ouid()));
        st.add("workorders", q.orgId, w);
        w.addProperty("serialNumber", J.l(w, "id", 0));
        if (pm.has("tasks")) for (JsonElement t : pm.getAsJsonArray("tasks")) {
            JsonObject task = t.getAsJsonObject().deepCopy();
            task.addProperty("parentTicketId", J.l(w, "id", -1));
            task.addProperty("sectionId", -1);
            task.add("status", J.o("id", firstStatus(q.orgId, "Submitted")));
            if (!task.has("inputType")) task.addProperty("inputType", 1);
            st.add("tasks", q.orgId, task);
        }
        return top("workorder", api.woOut(w, q.orgId));
    }

    /** The organisation's default form of the module: the first whose name starts with "default", as the account's forms list them. */
    private long defaultFormId(long orgId, String module) {
        for (JsonObject f : st.of("forms", orgId)) {
            if (module.equals(J.s(f, "module.name")) && String.valueOf(J.s(f, "name")).startsWith("default")) return J.l(f, "id", -1);
        }
        return -1;
    }

    /** The organisation's ticket type of planned-maintenance work orders. */
    private long preventiveTypeId(long orgId) {
        for (JsonObject t : st.of("ticketType", orgId)) if ("Preventive".equals(J.s(t, "name"))) return J.l(t, "id", -1);
        return -1;
    }

    // ---- attendance ----

    private Object attendanceById(Req q) {
        JsonObject a = st.byId("attendance", q.orgId, q.argLong(0, -1));
        return a == null ? fail("No attendance " + q.arg(0)) : ok(J.o("attendance", out("attendance", a, q.orgId)));
    }

    private JsonObject attendanceOf(Req q, long ouid, long day) {
        for (JsonObject a : st.of("attendance", q.orgId)) if (J.l(a, "user.ouid", -1) == ouid && J.l(a, "day", -1) == day) return a;
        return null;
    }

    /** {userId, time}: result.record[{breakId, type}]: type "checkin" = may check in, "checkout" = checked in (may check out), "breakstop" = on a break. */
    private Object attendanceButtonState(Req q) {
        long user = J.l(q.json(), "userId", q.ouid()), time = J.l(q.json(), "time", J.now());
        JsonObject a = attendanceOf(q, user, dayStart(time, q.orgId));
        String type = "checkin";
        long breakId = -1;
        if (a != null && a.has("checkInTime") && !a.has("checkOutTime")) type = "checkout";
        for (JsonObject b : st.of("breakTransactions", q.orgId)) {
            if (a != null && J.l(b, "attendanceId", -2) == J.l(a, "id", -1) && !b.has("endTime")) {
                type = "breakstop";
                breakId = J.l(b, "breakId", -1);
            }
        }
        return ok(J.o("record", J.a(List.of(J.o("breakId", breakId, "type", type)))));
    }

    /** {"attendanceTransaction":{transactionType 1 in / 2 out, sourceType, transactionTime, user{ouid}}}: kept, the day's attendance updated. */
    private Object addAttendanceTransaction(Req q) {
        JsonObject t = q.json().has("attendanceTransaction") ? q.json().getAsJsonObject("attendanceTransaction").deepCopy() : q.json().deepCopy();
        long ouid = J.l(t, "user.ouid", 0) > 0 ? J.l(t, "user.ouid", 0) : q.ouid();
        long time = J.l(t, "transactionTime", J.now());
        t.add("user", J.o("ouid", ouid));
        long day = dayStart(time, q.orgId);
        JsonObject a = attendanceOf(q, ouid, day);
        int type = (int) J.l(t, "transactionType", 1);
        if (a == null) a = st.add("attendance", q.orgId, J.o("user", J.o("ouid", ouid), "day", day, "status", 1));
        if (type == 1) {
            if (!a.has("checkInTime")) a.addProperty("checkInTime", time);
            a.addProperty("lastCheckInTime", time);
            a.remove("checkOutTime");
        } else {
            a.addProperty("checkOutTime", time);
            a.addProperty("workingHours", J.l(a, "workingHours", 0) + time - J.l(a, "lastCheckInTime", time));
        }
        t.addProperty("attendanceId", J.l(a, "id", -1));
        t.add("attendance", J.o("id", J.l(a, "id", -1)));
        st.add("attendanceTransactions", q.orgId, t);
        JsonObject added = out("attendanceTransactions", t, q.orgId);
        added.add("attendance", out("attendance", a, q.orgId));
        return ok(J.o("attendanceTransaction", added, "attendance", out("attendance", a, q.orgId)));
    }

    // ---- dashboards, reports, custom modules ----

    /** The dashboard folders of the app (appId = module name), or all of them for the home dashboard list. */
    private Object dashboards(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject f : st.of("dashboardFolders", q.orgId)) if (q.param("appId") == null || q.param("appId").equals(J.s(f, "moduleName"))) a.add(f.deepCopy());
        return top("dashboardFolders", a);
    }

    private Object reportFolders(Req q) {
        String app = q.arg(0);
        JsonArray a = new JsonArray();
        boolean any = false;
        for (JsonObject f : st.of("reportFolders", q.orgId)) any |= String.valueOf(app).equals(J.s(f, "moduleName"));
        for (JsonObject f : st.of("reportFolders", q.orgId)) if (!any || String.valueOf(app).equals(J.s(f, "moduleName"))) a.add(f.deepCopy());
        return ok(J.o("reportFolders", a));
    }

    private Object reports(Req q) {
        JsonObject f = st.byId("reportFolders", q.orgId, q.argLong(0, -1));
        return f == null ? fail("No report folder " + q.arg(0)) : ok(J.o("reports", f.get("reports").deepCopy()));
    }

    private Object modulesList(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject m : st.of("modules", q.orgId)) if (m.has("custom") && m.get("custom").getAsBoolean()) {
            JsonObject c = m.deepCopy();
            c.addProperty("moduleId", J.l(m, "id", 0));
            a.add(c);
        }
        return ok(J.o("moduleList", a));
    }

    private List<JsonObject> moduleData(Req q, String module) {
        List<JsonObject> l = lists.select("moduleData", q, null);
        l.removeIf(x -> !String.valueOf(module).equals(J.s(x, "moduleName")));
        return l;
    }

    private Object moduleDataList(Req q) {
        return ok(J.o("moduleDatas", Lists.arr(Lists.page(moduleData(q, q.arg(0)), q.argLong(1, 1), q.argLong(2, 50)))));
    }

    private Object moduleDataSummary(Req q) {
        JsonObject d = st.byId("moduleData", q.orgId, q.argLong(0, -1));
        return d == null ? fail("No record " + q.arg(0)) : ok(J.o("moduleData", d.deepCopy()));
    }

    // ---- v3 ----

    private static String collectionOfModule(String module) {
        return "quote".equals(module) ? "quotes" : "workorder".equals(module) ? "workorders" : "moduleData";
    }

    private JsonObject record(JsonObject x, long orgId, String col) {
        JsonObject c = col.equals("workorders") ? api.woOut(x, orgId) : st.out(col, x, orgId);
        c.addProperty("sysCreatedTime", J.l(x, "sysCreatedTime", J.l(x, "createdTime", 0)));
        if (!c.has("moduleState") && x.has("status")) c.add("moduleState", c.get("status"));
        return c;
    }

    /** {code:0, data:{<module>:[records]}} of the view's page. */
    private Object v3List(Req q) {
        String module = q.arg(2), col = collectionOfModule(module);
        List<JsonObject> l = lists.select(col, q, lists.viewFilter(q.orgId, module, q.arg(0)));
        if (col.equals("moduleData")) l.removeIf(x -> !String.valueOf(module).equals(J.s(x, "moduleName")));
        JsonArray a = new JsonArray();
        for (JsonObject x : Lists.page(l, q.argLong(1, 1), 40)) a.add(record(x, q.orgId, col));
        return v3(J.o(module, a));
    }

    private Object v3Summary(Req q) {
        String module = q.arg(1), col = collectionOfModule(module);
        JsonObject x = st.byId(col, q.orgId, q.argLong(0, -1));
        return x == null ? J.o("code", 1, "message", "No " + module + " " + q.arg(0)) : v3(J.o(module, record(x, q.orgId, col)));
    }

    /** {id, moduleName, data{...}}: the record changed (moduleState / status moves only along its state flow). */
    private Object v3Update(Req q) {
        JsonObject b = q.json();
        String module = J.s(b, "moduleName") == null ? "quote" : J.s(b, "moduleName"), col = collectionOfModule(module);
        long id = J.l(b, "id", J.l(b, "data.id", -1));
        JsonObject x = st.byId(col, q.orgId, id);
        if (x == null) return J.o("code", 1, "message", "No " + module + " " + id);
        if (b.has("stateTransitionId") || b.has("approvalTransitionId")) {   // the state (or approval) moves first
            JsonObject moved = (JsonObject) api.transition(q);
            if (J.l(moved, "responseCode", 1) != 0) return J.o("code", 1, "message", J.s(moved, "message"));
        }
        JsonObject data = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data").deepCopy() : new JsonObject();
        data.remove("id");
        J.merge(x, data);
        x.addProperty("modifiedTime", J.now());
        return v3(J.o(module, record(x, q.orgId, col)));
    }

    private Object v3Add(Req q) {
        JsonObject b = q.form.isEmpty() ? q.json() : J.obj(q.form.getOrDefault("data", "{}"));
        String module = J.s(b, "moduleName") != null ? J.s(b, "moduleName") : q.form.getOrDefault("moduleName", "custom");
        JsonObject data = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data").deepCopy() : b.deepCopy();
        data.addProperty("moduleName", module);
        String col = collectionOfModule(module);
        JsonObject x = st.add(col, q.orgId, data);
        api.keepFiles(q, J.l(x, "id", -1), module + "attachments");
        return v3(J.o(module, record(x, q.orgId, col), "moduleData", x.deepCopy()));
    }

    /** Multipart "files" parts: {code:0, data:{attachments:{fileName: id}}}. */
    private Object v3Upload(Req q) {
        JsonObject map = new JsonObject();
        for (Req.Part p : q.files) {
            Store.FileRec f = st.addFile(p.fileName, p.contentType, p.bytes);
            map.addProperty(p.fileName, f.id);
        }
        return map.size() == 0 ? J.o("code", 1, "message", "No file") : v3(J.o("attachments", map));
    }

    // ---- notifications ----

    private List<JsonObject> myNotifications(Req q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : st.of("notifications", q.orgId)) if (J.l(n, "userId", -1) == q.ouid()) l.add(n);
        l.sort((a, b) -> Long.compare(J.l(b, "sysCreatedTime", 0), J.l(a, "sysCreatedTime", 0)));
        return l;
    }

    private Object notifications(Req q) {
        JsonArray a = new JsonArray();
        for (JsonObject n : Lists.page(myNotifications(q), q.argLong(0, 1), q.argLong(1, 50))) a.add(out("notifications", n, q.orgId));
        return v3(J.o(q.arg(2) == null ? "usernotification" : q.arg(2), a));
    }

    private Object unseenCount(Req q) {
        int n = 0;
        for (JsonObject x : myNotifications(q)) if (J.l(x, "notificationStatus", 1) == 1) n++;
        return v3(J.o("count", n));
    }

    /** The list was shown to the user (the id is the user's, as the app sends it): their unseen notifications become seen (2). */
    private Object notificationsSeen(Req q) {
        if (q.argLong(0, -1) != q.ouid()) return J.o("code", 1, "message", "Not this user's notifications");
        for (JsonObject n : myNotifications(q)) if (J.l(n, "notificationStatus", 1) < 2) n.addProperty("notificationStatus", 2);
        return v3(J.o("count", 0));
    }

    /** Marks one notification read (3, with readAt). */
    private Object notificationStatus(Req q, int status) {
        JsonObject n = st.byId("notifications", q.orgId, q.argLong(0, -1));
        if (n == null || J.l(n, "userId", -1) != q.ouid()) return J.o("code", 1, "message", "No notification " + q.arg(0));
        if (J.l(n, "notificationStatus", 1) < status) n.addProperty("notificationStatus", status);
        if (status == 3) n.addProperty("readAt", J.l(q.json(), "data.readAt", J.now()));
        return v3(J.o("usernotification", out("notifications", n, q.orgId)));
    }
}
