/*
 * Part of the stand-in for the app's back end (a replacement server for the tests and the start
 * command). The requests the app sends (session, account, work orders and their tasks, lookups,
 * forms; the path resources of values/strings_urls.xml), each answered from the records in Store: lists through Lists (view, filters, search, site, page), writes change
 * the records. Envelopes as the app's parsers read them: {"responseCode":0,"message","result"}
 * for v1/v2, {"code":0,"data"} for v3, notifications and file uploads; some answers carry their
 * keys at the top level (as the parsers read them there).
 */
package com.cyvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each handler takes the parsed request (Req) and returns the answer body, usually one of the
 * envelopes built below. Handlers read and change the records held by the shared Store in place,
 * so a write made by one request shows up in every later answer. Records of one organisation are
 * reached through r.orgId, and the signed-in user through r.user and r.ouid().
 */
final class Api {
    /**
     * The server supplies the store and the session helpers (issueToken, baseUrl, fileUrl) that
     * the session and attachment handlers use.
     */
    private final StubServer server;
    private final Store st;
    /**
     * Lists is built on the same Store, so the list, filter and paging answers see the same
     * records that the write handlers change.
     */
    private final Lists lists;

    Api(StubServer server) {
        this.server = server;
        this.st = server.store;
        this.lists = new Lists(st);
    }

    // ---- envelopes ----

    static JsonObject ok(JsonElement result) {
        // A successful v1/v2 answer: responseCode 0, a fixed "success" message, and the payload
        // under "result".
        return J.o("responseCode", 0, "message", "success", "result", result);
    }

    static JsonObject top(Object... kv) {
        // The key/value pairs become top-level members, for parsers that read their keys outside
        // "result".
        JsonObject o = J.o(kv);
        // This is added after the caller's pairs, so any "responseCode" passed in kv is replaced
        // by 0.
        o.addProperty("responseCode", 0);
        return o;
    }

    static JsonObject v3(JsonElement data) {
        // The v3 shape: "code" 0 and the payload under "data" rather than "result".
        return J.o("code", 0, "message", "success", "data", data);
    }

    static JsonObject fail(String message) {
        // A failure carries responseCode 1 and a message but no "result" member, so a reader that
        // looks only at "result" finds nothing.
        return J.o("responseCode", 1, "message", message);
    }

    /**
     * Several paths share one handler, and the handler tells them apart by its arguments. Both
     * work-order list variants reach workorderList, and the two basespace list routes reach
     * baseSpaceList, which checks how many path arguments came. The four task-update paths all go
     * to updateTasks, which branches on the body.
     */
    void register(Router r) {
        // session and account (first)
        r.fixed("/api/integ/faciliosubmit", "POST", this::passwordLogin);
        r.api("url_logout", "GET", "logout?instanceId=%1$s", this::logout);
        r.fixed("/api/setup/addmobilesetting", "POST", this::mobileSetting);
        r.api("url_account", "GET", "account", this::account);
        r.api("url_minversion_check", "GET", "checkminversion?platform=android", this::minVersion);
        r.api("url_error_log", "POST", "errorlog/add", this::errorLog);
        r.api("url_reading_units", "GET", "units/readingFieldUnits", this::readingUnits);
        r.fixed("/api/basespace", "GET", this::baseSpaces);
        r.api("url_basespace_list", "GET", "v2/basespaces/list?page=%1$d&perPage=50", this::baseSpaceList);
        r.api("url_basespace_list_for_filter", "GET", "v2/basespaces/list/%1$d?page=%2$d&perPage=50", this::baseSpaceList);
        r.api("url_wo_groups_task", "GET", "v2/views/viewList?moduleName=%1$s", this::views);
        r.api("url_views_task", "GET", "views?moduleName=%1$s", this::views);
        r.api("url_custom_fields_data", "GET", "v2/customFields?moduleName=%1$s", this::customFields);
        r.api("url_filterable_fields", "GET", "v2/filterableFields?moduleName=%1$s", this::filterableFields);
        r.api("url_workorder_form", "GET", "v2/forms/%1$s", this::formByName);
        r.api("url_workorder_form_id", "GET", "v2/forms/id/%1$s", this::formById);
        r.api("url_form_list", "GET", "v2/forms/list?moduleName=%1$s", this::formList);
        r.api("url_v2_get_status", "GET", "v2/state/list?parentModuleName=%1$s", this::statuses);
        r.fixed("/newapp/api/picklist", "GET", this::picklist);

        // work orders
        r.api("v2new_url_workorder_list", "GET", "v2/workorders/view/%1$s?page=%2$d&perPage=50", this::workorderList);
        r.api("new_url_workorder_list", "GET", "workorders/view/%1$s?page=%2$d&perPage=50", this::workorderList);
        r.api("temp_url_workorder_list", "GET", "workorders/%1$s?perPage=50", this::workorderList);
        r.api("url_workorderCount", "GET", "v2/%1$s/count?count=true", this::workorderCount);
        r.api("url_approval_summary", "GET", "v2/workorders/summary/%1$s", this::workorderSummary);
        r.api("url_wo_status", "POST", "v2/workorders/states", this::workorderStates);
        r.api("url_wo_resource_url", "GET", "v2/resource/%1$s", this::woResource);
        r.api("url_wo_activity_list", "GET", "v2/workorders/activity/%1$s", this::activities);
        r.api("url_asset_activity_list", "GET", "v2/assets/activity/%1$s", this::activities);
        r.fixed("/api/v2/workorders/update", "POST", this::workorderUpdate);
        r.fixed("/api/v2/%s/close", "POST", this::workorderClose);
        r.v3("url_workorder_offline_sync", "POST", "/newapp/api/v2/workorders/offlineSync", this::workorderOfflineSync);
        r.api("url_approve_reject", "POST", "v2/approvals/approveReject", this::transition);
        r.api("url_approval_transitions", "POST", "v2/approvals/transition", this::approvalTransition);

        // tasks
        r.api("url_wo_task_list", "GET", "v2/tasks/list/%1$s", this::taskList);
        r.api("url_add_task", "POST", "v2/tasks/add", this::addTask);
        r.api("url_task_update_status", "POST", "v2/tasks/updateStatus", this::updateTasks);
        r.api("url_task_update_input", "POST", "v2/tasks/update?doValidation=%1$s", this::updateTasks);
        r.fixed("/api/task/updatestatus", "POST", this::updateTasks);
        r.fixed("/api/task/update", "POST", this::updateTasks);
        r.api("url_close_all_task", "POST", "v2/tasks/closeAll", this::closeAllTasks);
        r.v3("url_task_offline_sync", "POST", "/newapp/api/v2/tasks/offlineSync", this::taskOfflineSync);

        // notes, attachments
        r.api("url_v2_notes_list", "GET", "v2/notes/list?parentId=%1$s&moduleName=%2$s", this::notesList);
        r.api("url_v2_post_note", "POST", "v2/notes/add", this::addNote);
        r.api("url_notes_list", "GET", "notes/list?parentId=%1$s&moduleName=%2$s", this::notesListBare);
        r.api("url_post_note", "POST", "notes/add", this::addNote);
        r.api("attachment_list", "GET", "attachments/list?moduleName=%1$s&recordId=%2$s", this::attachmentList);
        r.fixed("/api/attachment/add", "POST", this::attachmentAdd);
        r.open("/api/integ/faciliosubmit", "url_minversion_check");
    }

    // ================= session =================

    /** MainActivity's password login: {"username","password"} → {"jsonresponse":{token}|{errorcode:1,message}}. */
    private Object passwordLogin(Req r) {
        JsonObject b = r.json();
        // A null from findLogin covers both an unknown user name and a wrong password. The next
        // lines tell the two apart only to choose the error message.
        JsonObject u = st.findLogin(J.s(b, "username"), J.s(b, "password"));
        if (u == null) {
            // String.valueOf turns a missing userName into the text "null", so records without a
            // name are compared without a NullPointerException.
            boolean known = st.all("users").stream().anyMatch(x -> String.valueOf(J.s(x, "userName")).equals(J.s(b, "username")));
            return J.o("jsonresponse", J.o("errorcode", 1, "message", known ? "[ERROR_VALIDATING_CREDENTIALS]The password is not right."
                    : "[USER_DOESNT_EXIST_IN_ORG]No user of that name in this organisation."));
        }
        // The token is issued for the user's uid, with -1 given as the default when the record has
        // none. baseUrl tells the app where to send its later requests.
        return J.o("jsonresponse", J.o("errorcode", 0, "token", server.issueToken(J.l(u, "uid", -1)), "baseUrl", server.baseUrl));
    }

    private Object logout(Req r) {
        // Only the session is dropped. The instanceId placeholder in the path is matched by the
        // route but never read here.
        st.sessions.remove(r.session.token);
        return ok(J.o("message", "success"));
    }

    private Object mobileSetting(Req r) {
        // The setting is taken either from a "userMobileSetting" wrapper or from the bare body, so
        // both request shapes work.
        JsonObject s = r.json().has("userMobileSetting") ? r.json().getAsJsonObject("userMobileSetting") : r.json();
        // The instance id is kept on the session, not in the store, so it lasts only as long as
        // the session does.
        r.session.instanceId = J.s(s, "mobileInstanceId");
        return ok(J.o("message", "success"));
    }

    private JsonObject org(Req r) {
        // Organisations belong to no organisation, so -1 is passed in the organisation slot, as
        // the membership loop in account also does.
        return st.byId("orgs", -1, r.orgId);
    }

    /** The account as JsonParser.parseAccountDetails reads it (result.account{org,user,appProps,data,License}). */
    private Object account(Req r) {
        long o = r.orgId;
        JsonObject org = org(r);
        JsonObject orgOut = new JsonObject();
        // Every listed key is written, with "" for any key the org record lacks, so the parser
        // always finds all twelve keys.
        for (String k : new String[]{"id", "name", "domain", "timezone", "currency", "language", "logoUrl", "street", "city", "state", "country", "zip"}) {
            orgOut.add(k, org.has(k) ? org.get(k) : new JsonPrimitive(""));
        }
        JsonObject role = st.byId("roles", o, J.l(r.user, "roleId", -1));
        // A user whose roleId matches no role gets a placeholder role with id 0, an empty name and
        // no permissions, instead of a null role.
        JsonObject user = J.o("ouid", r.ouid(), "uid", J.l(r.user, "uid", -1), "id", r.ouid(), "email", J.s(r.user, "email"),
                "name", J.s(r.user, "name"), "language", J.s(r.user, "language"), "phone", J.s(r.user, "phone"),
                "role", role == null ? J.o("id", 0, "name", "", "permissions", new JsonArray())
                        : J.o("id", J.l(role, "id", 0), "name", J.s(role, "name"), "permissions", role.get("permissions")));

        JsonObject data = new JsonObject();
        // Each formData value is a JSON object turned into a string with toString(), not a nested
        // object. Tax defaults to 1 and discount to 2 when the org record has no value.
        data.add("orgEnabledPrefs", J.o(
                "taxApplication", J.o("formData", J.o("taxApplication", J.l(org, "taxApplication", 1)).toString()),
                "discountApplication", J.o("formData", J.o("discountApplication", J.l(org, "discountApplication", 2)).toString())));
        data.add("alarmSeverity", pick(st.of("alarmSeverity", o), "id", "severity", "displayName"));
        JsonArray orgs = new JsonArray();
        // Memberships span organisations, so the account lists every org the user belongs to, not
        // only the current one. Memberships that point to a missing org are skipped.
        for (JsonObject m : st.memberships(J.l(r.user, "uid", -1))) {
            JsonObject x = st.byId("orgs", -1, J.l(m, "orgId", -1));
            if (x != null) orgs.add(J.o("orgId", J.l(x, "id", 0), "id", J.l(x, "id", 0), "name", J.s(x, "name"), "domain", J.s(x, "domain")));
        }
        data.add("orgs", orgs);
        data.add("ticketCategory", pick(st.of("ticketCategory", o), "id", "name", "displayName"));
        // statusesOf returns a new list of copies, so adding the approval statuses to it changes
        // no stored records.
        List<JsonObject> statuses = statusesOf(o, "workorder");
        statuses.addAll(statusesOf(o, "approval"));   // an approval's Requested / Approved / Rejected
        data.add("ticket_status", Lists.arr(statuses));
        data.add("ticketPriority", pick(st.of("ticketPriority", o), "id", "displayName", "priority", "colour", "sequenceNumber"));
        data.add("tickettype", idNameMap(st.of("ticketType", o)));
        data.add("spacecategory", idNameMap(st.of("spaceCategories", o)));
        data.add("assetCategory", pick(st.of("assetCategory", o), "id", "name"));
        data.add("assetType", pick(st.of("assetType", o), "id", "name"));
        data.add("assetDepartment", pick(st.of("assetDepartment", o), "id", "name"));
        JsonArray buildings = new JsonArray(), sites = new JsonArray();
        // Every building is listed, but a site appears under mysites only when canSee allows it
        // for the signed-in user.
        for (JsonObject s : st.of("basespaces", o)) {
            if ("BUILDING".equals(J.s(s, "spaceTypeEnum"))) buildings.add(J.o("id", J.l(s, "id", 0), "name", J.s(s, "name"), "siteId", J.l(s, "siteId", 0)));
            if ("SITE".equals(J.s(s, "spaceTypeEnum")) && canSee(r.user, J.l(s, "id", 0))) {
                // A site with no avatarUrl is sent with "" rather than null.
                sites.add(J.o("id", J.l(s, "id", 0), "name", J.s(s, "name"), "avatarUrl", J.s(s, "avatarUrl") == null ? "" : J.s(s, "avatarUrl")));
            }
        }
        data.add("buildings", buildings);
        data.add("mysites", sites);
        JsonArray users = new JsonArray();
        for (JsonObject u : st.of("users", o)) users.add(userOut(u));
        data.add("users", users);
        JsonArray groups = new JsonArray();
        for (JsonObject g : st.of("groups", o)) {
            JsonArray members = new JsonArray();
            // A group's members are stored as user ids. An id with no matching user is left out
            // instead of failing the whole account.
            for (JsonElement m : g.getAsJsonArray("members")) {
                JsonObject u = st.byId("users", o, m.getAsLong());
                if (u != null) members.add(userOut(u));
            }
            groups.add(J.o("id", J.l(g, "id", 0), "name", J.s(g, "name"), "siteId", J.l(g, "siteId", -1), "members", members));
        }
        data.add("groups", groups);
        // Approval forms are the default forms of the "workorderrequest" module.
        data.add("forms", J.o("workorder", defaultForms(o, "workorder"), "approval", defaultForms(o, "workorderrequest"),
                "asset", defaultForms(o, "asset")));
        data.addProperty("defaultWorkOrderStateFlowId", J.l(org, "defaultWorkOrderStateFlowId", 0));

        // The org's permissions are passed through as they are stored, or sent as an empty object
        // when the org has none.
        JsonObject account = J.o("org", orgOut, "user", user,
                "appProps", J.o("permissions", org.has("permissions") ? org.get("permissions") : new JsonObject()),
                "data", data, "License", 0);
        return ok(J.o("account", account));
    }

    private static boolean canSee(JsonObject user, long siteId) {
        // A user with no accessibleSpace list, or an empty one, sees every site. With [12, 40],
        // site 40 is visible and site 7 is not.
        JsonArray spaces = user.getAsJsonArray("accessibleSpace");
        if (spaces == null || spaces.size() == 0) return true;
        for (JsonElement e : spaces) if (e.getAsLong() == siteId) return true;
        return false;
    }

    private JsonObject userOut(JsonObject u) {
        // "id" repeats "ouid" because the app's readers look users up by ouid under either key. A
        // user without accessibleSpace gets an empty array.
        return J.o("ouid", J.l(u, "ouid", 0), "id", J.l(u, "ouid", 0), "uid", J.l(u, "uid", 0), "name", J.s(u, "name"),
                "email", J.s(u, "email"), "accessibleSpace", u.has("accessibleSpace") ? u.get("accessibleSpace") : new JsonArray());
    }

    private static JsonArray pick(List<JsonObject> recs, String... keys) {
        // Only keys that the record has are copied. A record with none of them still adds one
        // empty object, so the output keeps one entry per record.
        JsonArray a = new JsonArray();
        for (JsonObject r : recs) {
            JsonObject x = new JsonObject();
            for (String k : keys) if (r.has(k)) x.add(k, r.get(k));
            a.add(x);
        }
        return a;
    }

    private static JsonObject idNameMap(List<JsonObject> recs) {
        // Keys are record ids written as text. When two records share an id, the later one's name
        // wins.
        JsonObject m = new JsonObject();
        for (JsonObject r : recs) m.addProperty(String.valueOf(J.l(r, "id", 0)), J.s(r, "name"));
        return m;
    }

    private JsonArray defaultForms(long orgId, String module) {
        JsonArray a = new JsonArray();
        for (JsonObject f : st.of("forms", orgId)) {
            // Matches on the form's module name and a name that starts with "default". A missing
            // name becomes "null" and never matches. Deep copies keep callers from changing the
            // stored forms.
            if (module.equals(J.s(f, "module.name")) && String.valueOf(J.s(f, "name")).startsWith("default")) a.add(f.deepCopy());
        }
        return a;
    }

    /** result.minVersion: true while the app's version (X-App-Version) is at least the seed's minimum. */
    private Object minVersion(Req r) {
        // With Long.MAX_VALUE given to J.num as the fallback, a request without the header counts
        // as new enough. With header 120 and minAppVersion 130, the answer is false.
        long app = J.num(r.header("X-App-Version"), Long.MAX_VALUE);
        return ok(J.o("minVersion", app >= J.l(st.settings, "minAppVersion", 0)));
    }

    private Object errorLog(Req r) {
        // The body is copied before it is stored, and reportedBy is added to the stored record
        // afterwards.
        JsonObject e = st.add("errorLogs", r.orgId, r.json().deepCopy());
        e.addProperty("reportedBy", r.ouid());
        return ok(J.o("id", J.l(e, "id", 0), "message", "success"));
    }

    /** result.readingFieldUnits.MetricsWithUnits{metric:[unit{unitId,_name,displayName,symbol,metric{metricId}}]}. */
    private Object readingUnits(Req r) {
        // Units are grouped into one array per metric name, in the order each metric first appears
        // in the records.
        JsonObject metrics = new JsonObject();
        for (JsonObject u : st.of("readingUnits", r.orgId)) {
            String m = J.s(u, "metric");
            if (!metrics.has(m)) metrics.add(m, new JsonArray());
            // Every unit repeats its metric's id and name as a nested object, which is how the
            // parser reaches the metric from a unit.
            metrics.getAsJsonArray(m).add(J.o("unitId", J.l(u, "unitId", 0), "_name", J.s(u, "_name"), "displayName", J.s(u, "displayName"),
                    "symbol", J.s(u, "symbol"), "metric", J.o("metricId", J.l(u, "metricId", 0), "_name", m)));
        }
        return ok(J.o("readingFieldUnits", J.o("MetricsWithUnits", metrics)));
    }

    private JsonObject spaceOut(JsonObject s, long orgId) {
        // The site name is always added, as "" when siteId matches no basespace. The building and
        // floor names are added only when the record has those ids.
        JsonObject c = st.out("basespaces", s, orgId);
        c.addProperty("site", name("basespaces", orgId, J.l(s, "siteId", -1)));
        if (s.has("buildingId")) c.addProperty("building", name("basespaces", orgId, J.l(s, "buildingId", -1)));
        if (s.has("floorId")) c.addProperty("floor", name("basespaces", orgId, J.l(s, "floorId", -1)));
        c.addProperty("spaceType", J.s(s, "spaceTypeEnum"));
        return c;
    }

    private String name(String col, long orgId, long id) {
        // A reference that matches no record gives "" rather than null, so the address fields are
        // never null.
        JsonObject x = st.byId(col, orgId, id);
        return x == null ? "" : J.s(x, "name");
    }

    /** /api/basespace (Main2Activity.BasespaceLoadTask): top-level basespaces[{id, siteId, name, spaceTypeEnum}]. */
    private Object baseSpaces(Req r) {
        // The whole filtered list is returned at the top level with no paging, each space shaped
        // by spaceOut.
        return top("basespaces", Lists.arr(outAll(lists.select("basespaces", r, null, "name"), "basespaces", r.orgId)));
    }

    private Object baseSpaceList(Req r) {
        List<JsonObject> all = lists.select("basespaces", r, null, "name");
        // One route passes only the page, the other passes a parent id and then the page. For
        // ".../list/12?page=2" the arguments are [12, 2], giving parent 12 and page 2.
        long parent = r.args.size() > 1 ? r.argLong(0, -1) : -1;
        // With a parent, only spaces whose site, building or floor is that parent are kept. A
        // parent of 0 or less keeps every space.
        if (parent > 0) all.removeIf(s -> J.l(s, "siteId", -1) != parent && J.l(s, "buildingId", -1) != parent && J.l(s, "floorId", -1) != parent);
        long page = r.args.size() > 1 ? r.argLong(1, 1) : r.argLong(0, 1);
        JsonArray out = new JsonArray();
        // perPage comes from the query string, with 50 when it is absent. It does not come from
        // the path.
        for (JsonObject s : Lists.page(all, page, r.paramLong("perPage", 50))) out.add(spaceOut(s, r.orgId));
        return ok(J.o("basespaces", out));
    }

    private List<JsonObject> outAll(List<JsonObject> recs, String col, long orgId) {
        List<JsonObject> out = new ArrayList<>();
        // Basespaces get the extra site, building and floor names from spaceOut. Other collections
        // use the store's plain output.
        for (JsonObject x : recs) out.add(col.equals("basespaces") ? spaceOut(x, orgId) : st.out(col, x, orgId));
        return out;
    }

    /** result.views[{name, displayName, views[{id, sequenceNumber, name, displayName, default, moduleName}]}]. */
    private Object views(Req r) {
        // A missing module argument becomes the text "null" in the comparison below and matches no
        // views.
        String module = r.arg(0);
        // the alarm list asks for newreadingalarm's views: the records file them under alarm, as the alarm list reads them
        String filed = "newreadingalarm".equals(module) ? "alarm" : module;
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject v : st.of("views", r.orgId)) {
            if (!String.valueOf(filed).equals(J.s(v, "moduleName"))) continue;
            // Views are grouped by their "group" key, in the order each group is first seen. A
            // group takes its displayName from the first view found in it.
            JsonObject g = groups.computeIfAbsent(J.s(v, "group"), k -> J.o("name", k, "displayName", J.s(v, "groupDisplayName"), "views", new JsonArray()));
            g.getAsJsonArray("views").add(J.o("id", J.l(v, "id", 0), "sequenceNumber", J.l(v, "sequenceNumber", 0), "name", J.s(v, "name"),
                    "displayName", J.s(v, "displayName"), "default", v.has("default") && v.get("default").getAsBoolean(), "moduleName", module));
        }
        return ok(J.o("views", J.a(groups.values())));
    }

    private List<JsonObject> moduleFields(long orgId, String module) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : st.of("fields", orgId)) {
            if (String.valueOf(module).equals(J.s(f, "module"))) {
                // The stored field is copied, and its module string is replaced by a {name}
                // object, so the store keeps the string form.
                JsonObject c = f.deepCopy();
                c.add("module", J.o("name", module));
                out.add(c);
            }
        }
        return out;
    }

    /** {"meta":{"fields":[...], "operators":{type:{op:{...}}}}} (read with no envelope check). */
    private Object customFields(Req r) {
        // The operators table is deep-copied, so an answer cannot change the shared
        // store.operators.
        JsonObject o = top("meta", J.o("fields", Lists.arr(moduleFields(r.orgId, r.arg(0))), "operators", st.operators.deepCopy()));
        // The same fields array is also placed under result.fields, so readers of either "meta" or
        // "result" find it.
        o.add("result", J.o("fields", o.getAsJsonObject("meta").get("fields")));
        return o;
    }

    /** The options of a lookup (by the lookup module's name) as {id: name}. */
    private JsonObject options(long orgId, String lookup, String module) {
        JsonObject m = new JsonObject();
        String col;
        String label;
        // The lookup name is matched case-insensitively. An unknown name, or none at all, falls
        // through to default and gives an empty map.
        switch (String.valueOf(lookup).toLowerCase()) {
            case "ticketstatus": col = "ticketStatus"; label = "displayName"; break;
            case "ticketpriority": col = "ticketPriority"; label = "displayName"; break;
            case "ticketcategory": col = "ticketCategory"; label = "name"; break;
            case "tickettype": col = "ticketType"; label = "name"; break;
            case "users": col = "users"; label = "name"; break;
            case "assetcategory": col = "assetCategory"; label = "name"; break;
            case "assetdepartment": col = "assetDepartment"; label = "name"; break;
            case "alarmseverity": col = "alarmSeverity"; label = "severity"; break;
            case "site": col = "basespaces"; label = "name"; break;
            case "groups": col = "groups"; label = "name"; break;
            default: return m;
        }
        for (JsonObject x : st.of(col, orgId)) {
            // Statuses are limited to the given module. The picklist passes null, so it lists the
            // statuses of every module.
            if (col.equals("ticketStatus") && module != null && !module.equals(J.s(x, "moduleName"))) continue;
            // The "site" lookup reads the basespaces collection but keeps only records whose
            // spaceTypeEnum is SITE.
            if (col.equals("basespaces") && !"SITE".equals(J.s(x, "spaceTypeEnum"))) continue;
            // Users are keyed by ouid and every other collection by id.
            m.addProperty(String.valueOf(J.l(x, col.equals("users") ? "ouid" : "id", 0)), J.s(x, label));
        }
        return m;
    }

    /** result.fieldDetails{field:{displayName, options[{id, value}]}}. */
    private Object filterableFields(Req r) {
        JsonObject details = new JsonObject();
        for (JsonObject f : moduleFields(r.orgId, r.arg(0))) {
            // The field's lookup options come first. The enum values on the next lines are added
            // to the same map, keyed by their index.
            JsonObject opts = options(r.orgId, J.s(f, "lookupModule.name"), r.arg(0));
            if (f.has("values")) for (JsonElement v : f.getAsJsonArray("values")) {
                opts.addProperty(J.s(v.getAsJsonObject(), "index"), J.s(v.getAsJsonObject(), "value"));
            }
            JsonArray list = new JsonArray();                // FilterableFields.fromJSON reads an array of {id, value}
            // Keys are turned back into numbers with 0 as J.num's fallback, and a null label
            // becomes "". For example, {"3":"High"} gives {id:3, value:"High"}.
            for (Map.Entry<String, JsonElement> e : opts.entrySet()) list.add(J.o("id", J.num(e.getKey(), 0), "value", e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
            details.add(J.s(f, "name"), J.o("displayName", J.s(f, "displayName"), "dataTypeEnum", J.s(f, "dataTypeEnum._name"), "options", list));
        }
        return ok(J.o("fieldDetails", details));
    }

    private Object formByName(Req r) {
        String name = r.arg(0);
        // An exact form name is tried first. Only when none matches is the argument treated as a
        // module name.
        for (JsonObject f : st.of("forms", r.orgId)) if (name != null && name.equals(J.s(f, "name"))) return ok(J.o("form", f.deepCopy()));
        JsonArray d = defaultForms(r.orgId, String.valueOf(name));
        // For "workorder", when no form has that exact name, the answer is the first default form
        // of the workorder module.
        return d.size() > 0 ? ok(J.o("form", d.get(0))) : fail("No form named " + name);
    }

    private Object formById(Req r) {
        // A missing or unparsable id is given -1, which matches no form and leads to the failure
        // answer.
        JsonObject f = st.byId("forms", r.orgId, r.argLong(0, -1));
        return f == null ? fail("No form " + r.arg(0)) : ok(J.o("form", f.deepCopy()));
    }

    private Object formList(Req r) {
        JsonArray a = new JsonArray();
        // Every form of the module is listed, default or not, each one deep-copied.
        for (JsonObject f : st.of("forms", r.orgId)) if (String.valueOf(r.arg(0)).equals(J.s(f, "module.name"))) a.add(f.deepCopy());
        return ok(J.o("forms", a));
    }

    private List<JsonObject> statusesOf(long orgId, String module) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : st.of("ticketStatus", orgId)) {
            // A null module means the statuses of all modules. This is how the account gets every
            // status before it adds the approval ones.
            if (module == null || module.equals(J.s(s, "moduleName"))) {
                JsonObject c = s.deepCopy();
                long moduleId = 0;
                // parentModuleId is the id of the module record whose name matches the status's
                // module. When several match, the last one wins, and it is 0 when none do.
                for (JsonObject m : st.of("modules", orgId)) if (String.valueOf(J.s(s, "moduleName")).equals(J.s(m, "name"))) moduleId = J.l(m, "id", 0);
                c.addProperty("parentModuleId", moduleId);
                out.add(c);
            }
        }
        return out;
    }

    /** result.status[] of the module's states. */
    private Object statuses(Req r) {
        // The module comes from the path's parentModuleName argument.
        return ok(J.o("status", Lists.arr(statusesOf(r.orgId, r.arg(0)))));
    }

    /** /newapp/api/picklist?moduleName=m: a bare {id: name} map (users {ouid: name}), read key by key by KeyValueCallback. */
    private Object picklist(Req r) {
        // The module name comes from the query string, and null is passed for the module, so a
        // ticketstatus pick list covers every module.
        return options(r.orgId, r.param("moduleName"), null);
    }

    // ================= work orders =================

    /** A work order as answered: references filled in, counts computed from the records. */
    JsonObject woOut(JsonObject w, long orgId) {
        // The store's output copy is filled in here, so the computed counts never reach the stored
        // record.
        JsonObject c = st.out("workorders", w, orgId);
        long id = J.l(w, "id", -1);
        int tasks = 0, closed = 0;
        for (JsonObject t : st.of("tasks", orgId)) {
            // -2 is the default for a task's parent and -1 for the work order's id, so a task
            // without a parent never matches a work order without an id. Prerequisite tasks are
            // not counted.
            if (J.l(t, "parentTicketId", -2) != id || (t.has("preRequest") && t.get("preRequest").getAsBoolean())) continue;
            tasks++;
            if (isClosed(t, orgId)) closed++;
        }
        c.addProperty("noOfTasks", tasks);
        c.addProperty("noOfClosedTasks", closed);
        // Only notes filed under "ticketnotes" and attachments under "ticketattachments" count
        // toward the work order's totals.
        c.addProperty("noOfNotes", count("notes", orgId, "parentId", id, "module", "ticketnotes"));
        c.addProperty("noOfAttachments", count("attachments", orgId, "recordId", id, "module", "ticketattachments"));
        c.addProperty("totalCost", cost(orgId, id));
        // moduleState mirrors status, for readers that expect the generic state key.
        c.add("moduleState", c.get("status"));
        return c;
    }

    /**
     * A work order as an approval: approvalState 1 yet to be requested, 2 requested, 3 approved, 4 rejected;
     * requestedBy (the requester) and whether the signed-in user is an approver of its rule while it waits.
     */
    JsonObject approvalOut(Req r, JsonObject w) {
        JsonObject c = woOut(w, r.orgId);
        // requestedBy is the same element as requester.
        c.add("requestedBy", c.get("requester"));
        for (String k : new String[]{"priority", "category", "type"}) {   // lookups carry their primaryValue
            JsonObject l = c.has(k) && c.get(k).isJsonObject() ? c.getAsJsonObject(k) : null;
            // primaryValue is the lookup's displayName, or its name when it has no displayName.
            if (l != null) l.addProperty("primaryValue", J.s(l, "displayName") != null ? J.s(l, "displayName") : J.s(l, "name"));
        }
        boolean approver = false;
        JsonObject rule = st.byId("approvalRules", r.orgId, J.l(w, "approvalFlowId", -1));
        // The flag is OR-ed over every approver of the rule, so a single matching ouid is enough.
        if (rule != null) for (JsonElement a : rule.getAsJsonArray("approvers")) approver |= J.l(a.getAsJsonObject(), "ouid", -2) == r.ouid();
        // Approvers count only while approvalState is 2 (requested). After approval or rejection,
        // the flag goes back to false.
        c.addProperty("currentUserAuthorizedToApprove", approver && J.l(w, "approvalState", 0) == 2);
        return c;
    }

    private boolean isClosed(JsonObject rec, long orgId) {
        // A status id that matches no status counts as not closed.
        JsonObject s = st.byId("ticketStatus", orgId, J.l(rec, "status.id", -1));
        return s != null && "CLOSED".equals(J.s(s, "type"));
    }

    private boolean isLocked(JsonObject rec, long orgId) {
        JsonObject s = st.byId("ticketStatus", orgId, J.l(rec, "status.id", -1));
        // Locking is decided by the status's recordLocked flag, not by its type.
        return s != null && s.get("recordLocked").getAsBoolean();
    }

    private int count(String col, long orgId, String key, long id, String modKey, String module) {
        int n = 0;
        for (JsonObject x : st.of(col, orgId)) {
            // A null module counts every record that has the given parent id, whatever its module
            // key.
            if (J.l(x, key, -2) == id && (module == null || module.equals(J.s(x, modKey)))) n++;
        }
        return n;
    }

    private double cost(long orgId, long woId) {
        double sum = 0;
        // The cost is summed over five collections. Only workorderCosts rows are multiplied by
        // their quantity, and rows whose cost is missing or not a plain value are skipped.
        for (String col : new String[]{"workorderCosts", "workorderItems", "workorderTools", "workorderLabour", "workorderServices"}) {
            for (JsonObject x : st.of(col, orgId)) {
                if (J.l(x, "parentId", -2) != woId) continue;
                JsonElement c = x.get("cost");
                double q = col.equals("workorderCosts") && x.has("quantity") ? x.get("quantity").getAsDouble() : 1;
                if (c != null && c.isJsonPrimitive()) sum += c.getAsDouble() * q;
            }
        }
        // The sum is rounded to cents. For a cost of 12.345 with quantity 2 plus an item of 1.1,
        // the sum is 25.79.
        return Math.round(sum * 100) / 100.0;
    }

    private List<JsonObject> workorders(Req r, String view) {
        // The view's stored filter is looked up and passed to select together with subject and
        // description, the text keys the list query works over.
        JsonObject vf = lists.viewFilter(r.orgId, "workorder", view);
        return lists.select("workorders", r, vf, "subject", "description");
    }

    /** result.workorders[] of the view's page (perPage from the path, 50 by default). */
    private Object workorderList(Req r) {
        List<JsonObject> all = workorders(r, r.arg(0));
        JsonArray out = new JsonArray();
        // The view/page route carries the page in the path. The route with only a view reads
        // ?page, which defaults to 1.
        long page = r.args.size() > 1 ? r.argLong(1, 1) : r.paramLong("page", 1);
        // perPage is taken from the query first, then from the seed settings, then 50.
        for (JsonObject w : Lists.page(all, page, r.paramLong("perPage", J.l(st.settings, "perPage", 50)))) out.add(woOut(w, r.orgId));
        return ok(J.o("workorders", out));
    }

    /** Top-level woCount (the code passes the view name, or the module). */
    private Object workorderCount(Req r) {
        String v = r.arg(0);
        // The module names "workorder" and "workorders" count with no view filter. Any other
        // argument is used as a view name.
        int n = workorders(r, "workorder".equals(v) || "workorders".equals(v) ? null : v).size();
        // The count is sent both at the top level and under result.count.
        return top("woCount", n, "result", J.o("count", n));
    }

    private JsonObject wo(Req r, long id) {
        return st.byId("workorders", r.orgId, id);
    }

    /** The state-flow answer (WOStates): currentState, id, recordLocked, states (the transitions out of it). */
    private JsonObject states(JsonObject rec, String module, String stateKey, long orgId) {
        // The current state is found through the given key (status or moduleState). When it cannot
        // be found, no ordinary transitions are offered.
        JsonObject cur = st.byId("ticketStatus", orgId, J.l(rec, stateKey + ".id", -1));
        JsonArray out = new JsonArray();
        // While a record waits for approval, only transitions of the approval flows are offered,
        // whatever its current state.
        boolean approval = J.l(rec, "approvalState", 0) == 2;   // waiting for approval: only approve / reject
        for (JsonObject f : st.of("stateFlows", orgId)) {
            if (approval ? !"approval".equals(J.s(f, "moduleName")) : !module.equals(J.s(f, "moduleName"))) continue;
            for (JsonElement t : f.getAsJsonArray("transitions")) {
                JsonObject tr = t.getAsJsonObject();
                // In approval mode every approval transition is listed. Otherwise only transitions
                // whose fromStateId equals the current state are listed.
                if (approval || cur != null && J.l(tr, "fromStateId", -1) == J.l(cur, "id", -2)) {
                    JsonObject c = tr.deepCopy();
                    // A transition with no form gets formId -1, so the app always finds the key.
                    if (!c.has("formId")) c.addProperty("formId", -1);
                    out.add(c);
                }
            }
        }
        // A record with an unknown state gets a null currentState and recordLocked false.
        return J.o("currentState", cur == null ? null : cur.deepCopy(), "id", J.l(rec, "id", -1),
                "recordLocked", cur != null && cur.get("recordLocked").getAsBoolean(), "states", out);
    }

    /** result.workorder plus the state flow (currentState, id, recordLocked, states). */
    private Object workorderSummary(Req r) {
        JsonObject w = wo(r, r.argLong(0, -1));
        if (w == null) return fail("No work order " + r.arg(0));
        // The summary reuses the state-flow answer and adds the work order in its approval shape.
        JsonObject res = states(w, "workorder", "status", r.orgId);
        res.add("workorder", approvalOut(r, w));
        return ok(res);
    }

    /** POST {id | workorderId | recordId, moduleName?}: the states that record can move to. */
    private Object workorderStates(Req r) {
        JsonObject b = r.json();
        // The id is looked up as id, then workorderId, then recordId, with -1 when none is
        // present.
        long id = J.l(b, "id", J.l(b, "workorderId", J.l(b, "recordId", -1)));
        String module = J.s(b, "moduleName") == null ? "workorder" : J.s(b, "moduleName");
        if (module.equals("quote")) {
            JsonObject q = st.byId("quotes", r.orgId, id);
            // Quotes keep their state under moduleState rather than status, so that key is passed
            // to states.
            return q == null ? fail("No quote " + id) : ok(states(q, "quote", "moduleState", r.orgId));
        }
        JsonObject w = wo(r, id);
        return w == null ? fail("No work order " + id) : ok(states(w, "workorder", "status", r.orgId));
    }

    /** result.basespace{siteId, site, name, buildingId, building, floorId, floor, spaceType, id, space, spaceCategory} of a work order's resource. */
    private Object woResource(Req r) {
        long id = r.argLong(0, -1);
        JsonObject w = wo(r, id);
        // When the argument is not a work order id, it is used directly as a resource id.
        long resId = w != null ? J.l(w, "resource.id", -1) : id;
        JsonObject a = st.byId("assets", r.orgId, resId);
        // An asset is resolved to the space it stands in, so the answer is always a basespace.
        if (a != null) resId = J.l(a, "space.id", -1);
        JsonObject s = st.byId("basespaces", r.orgId, resId);
        if (s == null) return fail("No location");
        JsonObject c = spaceOut(s, r.orgId);
        JsonObject cat = st.byId("spaceCategories", r.orgId, J.l(s, "spaceCategory.id", -1));
        c.addProperty("spaceCategory", cat == null ? "" : J.s(cat, "name"));
        // WoResource.fromJSON reads site/building/floor as {name}, spaceType as a number (4 = space), space.spaceCategory.id
        for (String k : new String[]{"site", "building", "floor"}) if (c.has(k)) c.add(k, J.o("name", J.s(c, k)));
        // This replaces spaceOut's spaceTypeEnum text with the record's numeric spaceType, 0 when
        // the record has none.
        c.addProperty("spaceType", J.l(s, "spaceType", 0));
        c.add("space", J.o("name", J.s(s, "name"), "spaceCategory", J.o("id", J.l(s, "spaceCategory.id", -1))));
        return ok(J.o("basespace", c));
    }

    /** result.activity[] of a record (history, newest first). */
    private Object activities(Req r) {
        long id = r.argLong(0, -1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.of("activities", r.orgId)) if (J.l(a, "parentId", -2) == id) out.add(st.out("activities", a, r.orgId));
        // Activities are sorted by sysModifiedTime, highest first. Records without a time count as
        // 0 and end up last.
        out.sort((x, y) -> Long.compare(J.l(y, "sysModifiedTime", 0), J.l(x, "sysModifiedTime", 0)));
        for (JsonObject a : out) {
            // An activity without an info object gets one built from its message, so every entry
            // carries info.
            if (!a.has("info")) a.add("info", J.o("message", J.s(a, "message")));
        }
        return ok(J.o("activity", Lists.arr(out)));
    }

    void log(Req r, long parentId, String module, String message) {
        // Type 2 is used for plain messages without info, such as status changes and added tasks.
        log(r, parentId, module, 2, message, null);
    }

    /** One change of a record in its timeline; type and info as the app's timeline reads them (3 assignment, 5 field update, 9 comment, 10 attachment). */
    void log(Req r, long parentId, String module, int type, String message, JsonObject info) {
        // Each entry is stamped with the current time and the acting user, so the newest change
        // sorts first in activities.
        JsonObject a = J.o("parentId", parentId, "module", module, "message", message,
                "doneBy", J.o("ouid", r.ouid()), "sysModifiedTime", J.now(), "type", type);
        if (info != null) a.add("info", info);
        st.add("activities", r.orgId, a);
    }

    /** Changes a work order from "workorder.<path>" form keys or a JSON patch; a new status is logged. */
    JsonObject patchWorkorder(Req r, JsonObject w, JsonObject patch) {
        // Status, assignment and resource are recorded before the merge, so only real changes are
        // logged afterwards.
        long before = J.l(w, "status.id", -1);
        String assignedBefore = J.l(w, "assignedTo.ouid", -1) + "/" + J.l(w, "assignmentGroup.id", -1);
        long resourceBefore = J.l(w, "resource.id", -1);
        for (String k : new String[]{"assignedTo", "requester"}) {
            JsonElement v = patch.get(k);
            // An assignedTo or requester given with only an id also gets that id as its ouid, so
            // assignedTo.ouid reads the new user.
            if (v != null && v.isJsonObject() && v.getAsJsonObject().has("id") && !v.getAsJsonObject().has("ouid")) {
                v.getAsJsonObject().add("ouid", v.getAsJsonObject().get("id"));
            }
        }
        // The id is dropped from the patch, so a patch can never change the record's id.
        patch.remove("id");
        // The merge writes into the stored work order itself, so the change is live for every
        // later request.
        J.merge(w, patch);
        long now = J.now();
        w.addProperty("modifiedTime", now);
        long after = J.l(w, "status.id", -1);
        if (after != before) {
            JsonObject s = st.byId("ticketStatus", r.orgId, after);
            String name = s == null ? String.valueOf(after) : J.s(s, "displayName");
            // The start time is set only once, on the first move to a status named "Work in
            // Progress".
            if (s != null && "Work in Progress".equals(J.s(s, "status")) && !w.has("actualWorkStart")) w.addProperty("actualWorkStart", now);
            if (s != null && "CLOSED".equals(J.s(s, "type")) && !w.has("actualWorkEnd")) {
                w.addProperty("actualWorkEnd", now);
                // The duration is in seconds. A start of 1,000,000 ms and a close at 1,600,000 ms
                // give 600.
                if (w.has("actualWorkStart")) w.addProperty("actualWorkDuration", (now - J.l(w, "actualWorkStart", now)) / 1000);
            }
            // The log shows the new status's displayName, or its bare id when that status does not
            // exist.
            log(r, J.l(w, "id", -1), "workorder", "Status changed to " + name);
        }
        long userId = J.l(w, "assignedTo.ouid", -1), groupId = J.l(w, "assignmentGroup.id", -1);
        // Assignment is compared as "user/group" text. Going from "5/-1" to "5/7" logs an
        // assignment even though the user stays the same.
        if (!assignedBefore.equals(userId + "/" + groupId)) {
            log(r, J.l(w, "id", -1), "workorder", 3, "Assigned", J.o("assigned", J.o("assignedTo", userId, "assignmentGroup", groupId)));
        }
        long resourceId = J.l(w, "resource.id", -1);
        if (resourceId != resourceBefore) {
            // The new resource's name is looked up through the store. A resource that cannot be
            // found is logged with "".
            JsonObject res = st.resource(r.orgId, resourceId);
            log(r, J.l(w, "id", -1), "workorder", 5, "Space / Asset updated", J.o("woupdate",
                    Lists.arr(List.of(J.o("displayName", "Space / Asset", "newValue", res == null ? "" : J.s(res, "name"))))));
        }
        return w;
    }

    /** Form keys "workorder.a.b" (and "workorder.data.x") as a JSON patch. */
    private static JsonObject formPatch(Map<String, String> form, String prefix) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Only keys that begin with the prefix and a dot are used, so "workorderX" or a bare
            // "workorder" key is skipped.
            if (!e.getKey().startsWith(prefix + ".")) continue;
            // For "workorder.status.id" = "4", the key "status.id" and the value from J.guess on
            // "4" are passed to J.put.
            J.put(p, e.getKey().substring(prefix.length() + 1), J.guess(e.getValue()));
        }
        return p;
    }

    private List<Long> ids(Req r) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            // Only "id" or "id[n]" form keys count. A value that is not a number becomes -1, which
            // later fails as an unknown work order.
            if (e.getKey().matches("id(\\[\\d+])?")) ids.add(J.num(e.getValue(), -1));
        }
        return ids;
    }

    /** /api/v2/workorders/update (multipart or form): id[0..], workorder.<field>...: result.workorder. */
    private Object workorderUpdate(Req r) {
        // A form that carries a transition id is handled as a state change, not as a field update.
        if (isTransition(r)) return transition(r);
        List<Long> ids = ids(r);
        // With no form ids, the id comes from the JSON body, or -1, which leads to the failure
        // answer.
        if (ids.isEmpty()) ids.add(J.l(r.json(), "id", -1));
        // A form body is turned into a patch from its workorder.* keys. A JSON body gives its
        // "workorder" object, or the whole body when that object is absent.
        JsonObject patch = r.form.isEmpty() ? r.json().has("workorder") ? r.json().getAsJsonObject("workorder") : r.json() : formPatch(r.form, "workorder");
        JsonObject last = null;
        for (long id : ids) {
            JsonObject w = wo(r, id);
            if (w == null) return fail("No work order " + id);
            // Each id is checked just before its own update, so in a batch the work orders handled
            // before a locked or missing one are already changed.
            if (isLocked(w, r.orgId)) return fail("The work order is closed and cannot be changed");
            // Each work order gets its own copy, because patchWorkorder removes the id from the
            // patch and merges it into the record.
            last = patchWorkorder(r, w, patch.deepCopy());
            // The request's files are stored once for every id, so a batch of three work orders
            // gets three attachments per file.
            keepFiles(r, id, "ticketattachments");
        }
        // last is never null here, because the list holds at least one id and any missing work
        // order has already returned.
        return ok(J.o("workorder", woOut(last, r.orgId)));
    }

    private static boolean isTransition(Req r) {
        return r.form.containsKey("stateTransitionId") || r.form.containsKey("approvalTransitionId");
    }

    /** /api/v2/<id>/close (or id[0] in the form): a state transition into a closed state, else to the first closed, locked state ("Closed"). */
    private Object workorderClose(Req r) {
        if (isTransition(r)) return transition(r);
        // For "/api/v2/123/close", splitting on "/" gives ["", "api", "v2", "123", "close"], so
        // p[3] is "123".
        String[] p = r.path.split("/");
        long id = ids(r).isEmpty() ? J.num(p.length > 3 ? p[3] : null, -1) : ids(r).get(0);
        JsonObject w = wo(r, id);
        if (w == null) return fail("No work order " + id);
        JsonObject patch = r.form.isEmpty() ? r.json() : formPatch(r.form, "workorder");
        // The closed status replaces any status in the patch. closedStatus gives -1 when no
        // workorder status is locked.
        patch.add("status", J.o("id", closedStatus(r.orgId)));
        patchWorkorder(r, w, patch);
        keepFiles(r, id, "ticketattachments");
        return ok(J.o("workorder", woOut(w, r.orgId)));
    }

    private long closedStatus(long orgId) {
        // The first workorder status with a positive id and recordLocked set is chosen, whatever
        // its name.
        for (JsonObject s : statusesOf(orgId, "workorder")) if (J.l(s, "id", 0) > 0 && s.get("recordLocked").getAsBoolean()) return J.l(s, "id", 0);
        return -1;
    }

    /** {"lastSyncTime","workOrders":[{id, status{id}, offlineWorkStart, offlineWorkEnd, ...}]}: result.error (null when all applied). */
    private Object workorderOfflineSync(Req r) {
        // A body without "workOrders" is treated as an empty list and answers with no changes.
        JsonArray list = r.json().has("workOrders") ? r.json().getAsJsonArray("workOrders") : new JsonArray();
        JsonArray errors = new JsonArray(), done = new JsonArray();
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject w = wo(r, J.l(p, "id", -1));
            // An unknown id is noted in the errors, and the remaining work orders are still
            // applied.
            if (w == null) {
                errors.add(J.o("id", J.l(p, "id", -1), "message", "No such work order"));
                continue;
            }
            // The offline start and end times replace actualWorkStart and actualWorkEnd, so
            // patchWorkorder does not set them to the time of the sync.
            if (p.has("offlineWorkStart")) p.add("actualWorkStart", p.remove("offlineWorkStart"));
            if (p.has("offlineWorkEnd")) p.add("actualWorkEnd", p.remove("offlineWorkEnd"));
            done.add(woOut(patchWorkorder(r, w, p), r.orgId));
        }
        JsonObject out = J.o("workorders", done);
        if (errors.size() > 0) out.add("error", errors);   // the app reads any "error" text as a failure
        return ok(out);
    }

    /** A state (or approval) transition: form or JSON {id | id[0], moduleName, stateTransitionId | approvalTransitionId}. */
    Object transition(Req r) {
        // The JSON body is read only when there are no form fields. A form request takes all its
        // values from r.form.
        JsonObject b = r.form.isEmpty() ? r.json() : new JsonObject();
        List<Long> ids = ids(r);
        if (ids.isEmpty()) ids.add(J.l(b, "id", -1));
        // The transition id is taken from the first present of: form stateTransitionId, form
        // approvalTransitionId, JSON stateTransitionId, JSON approvalTransitionId. It is -1 when
        // none is present.
        long tid = J.num(r.form.get("stateTransitionId"), J.num(r.form.get("approvalTransitionId"),
                J.l(b, "stateTransitionId", J.l(b, "approvalTransitionId", -1))));
        String module = r.form.containsKey("moduleName") ? r.form.get("moduleName") : J.s(b, "moduleName") == null ? "workorder" : J.s(b, "moduleName");
        boolean quote = module.equals("quote");
        JsonObject result = new JsonObject();
        for (long id : ids) {
            JsonObject rec = quote ? st.byId("quotes", r.orgId, id) : wo(r, id);
            if (rec == null) return fail("No " + module + " " + id);
            // The transition is searched in every flow by id alone, so the checks below decide
            // whether it applies to this record.
            JsonObject t = findTransition(r.orgId, tid);
            long from = J.l(rec, (quote ? "moduleState" : "status") + ".id", -1);
            // A transition that carries an approvalState is an approval decision. Every other
            // transition is a state move.
            boolean approval = t != null && t.has("approvalState");
            // An approval needs the record to be waiting (approvalState 2). A state move must
            // start from the record's current state.
            if (t == null || (approval ? J.l(rec, "approvalState", 0) != 2 : J.l(t, "fromStateId", -2) != from)) {
                return fail("That action is not possible in the current state");
            }
            JsonObject patch = r.form.isEmpty() ? new JsonObject() : formPatch(r.form, "workorder");
            // The decided approvalState comes from the transition, or 3 (approved) when it has
            // none.
            if (approval) patch.addProperty("approvalState", J.l(t, "approvalState", 3));
            if (approval) rec.remove("approvalStatus");   // decided: the record leaves its approval flow
            else patch.add(quote ? "moduleState" : "status", J.o("id", J.l(t, "toStateId", -1)));
            if (quote) {
                // Quotes are merged directly, without patchWorkorder, so their changes write no
                // activity and attach no files.
                J.merge(rec, patch);
                rec.addProperty("modifiedTime", J.now());
            } else {
                // The log appends "d" to the transition's name: "Approve" becomes "Approved" and
                // "Reject" becomes "Rejected".
                if (approval) log(r, id, "workorder", J.s(t, "name") + "d");
                patchWorkorder(r, rec, patch);
                // A form's comment goes with the transition and is kept as a note of the work order.
                String comment = r.form.get("comment");
                if (comment != null && !comment.trim().isEmpty()) {
                    st.add("notes", r.orgId, J.o("parentId", id, "module", "ticketnotes", "body", comment, "createdBy", J.o("ouid", r.ouid())));
                    log(r, id, "workorder", 9, "Comment added", J.o("Comment", comment));
                }
                keepFiles(r, id, "ticketattachments");
            }
            // result is rebuilt for each record, so with several ids only the last record's answer
            // is returned.
            if (quote) {
                result = J.o("quote", st.out("quotes", rec, r.orgId));
            } else {
                result = states(rec, "workorder", "status", r.orgId);
                result.add("workorder", woOut(rec, r.orgId));
            }
        }
        return ok(result);
    }

    /**
     * {id, moduleName} alone: the record's approval (approvalRule{name, configJson{fields}}, pendingApprovalList of
     * approvers while it waits, and its states); with a stateTransitionId or approvalTransitionId: that transition.
     */
    private Object approvalTransition(Req r) {
        JsonObject b = r.form.isEmpty() ? r.json() : new JsonObject();
        // Any form field, or a JSON transition id, turns this request into a transition. Only a
        // bare JSON {id, moduleName} reads the approval details.
        if (!r.form.isEmpty() || b.has("stateTransitionId") || b.has("approvalTransitionId")) return transition(r);
        boolean quote = "quote".equals(J.s(b, "moduleName"));
        JsonObject rec = quote ? st.byId("quotes", r.orgId, J.l(b, "id", -1)) : wo(r, J.l(b, "id", -1));
        if (rec == null) return fail("No record " + J.l(b, "id", -1));
        JsonObject res = states(rec, quote ? "quote" : "workorder", quote ? "moduleState" : "status", r.orgId);
        JsonObject rule = st.byId("approvalRules", r.orgId, J.l(rec, "approvalFlowId", -1));
        JsonArray pending = new JsonArray();
        // Approvers are listed as pending only while the record waits (approvalState 2). Approvers
        // with no user record are skipped.
        if (rule != null && J.l(rec, "approvalState", 0) == 2) for (JsonElement a : rule.getAsJsonArray("approvers")) {
            JsonObject u = st.byId("users", r.orgId, J.l(a.getAsJsonObject(), "ouid", -1));
            if (u != null) pending.add(J.o("value", J.o("ouid", J.l(u, "ouid", 0), "name", J.s(u, "name"))));
        }
        // configJson is sent as a JSON string, not an object. A record with no rule gets a null
        // approvalRule.
        res.add("approvalRule", rule == null ? null : J.o("id", J.l(rule, "id", -1), "name", J.s(rule, "name"),
                "configJson", J.GSON.toJson(J.o("fields", rule.has("fields") ? rule.get("fields") : new JsonArray()))));
        res.add("pendingApprovalList", pending);
        return ok(res);
    }

    private JsonObject findTransition(long orgId, long id) {
        for (JsonObject f : st.of("stateFlows", orgId)) {
            // The first transition with the id is returned. -2 is used as the default so a
            // transition without an id never matches -1.
            for (JsonElement t : f.getAsJsonArray("transitions")) if (J.l(t.getAsJsonObject(), "id", -2) == id) return t.getAsJsonObject();
        }
        return null;
    }

    // ================= tasks =================

    private JsonObject taskOut(JsonObject t, long orgId) {
        JsonObject c = st.out("tasks", t, orgId);
        // Tasks without a section get -1, which is the key taskList groups them under.
        if (!c.has("sectionId")) c.addProperty("sectionId", -1);
        c.addProperty("noOfAttachments", count("attachments", orgId, "recordId", J.l(t, "id", -1), "module", "taskattachments"));
        JsonObject field = st.byId("readingFields", orgId, J.l(t, "readingField.id", -1));
        if (field != null) {                               // the reading's field as the task reads it (unit, metric, data type)
            JsonObject f = field.deepCopy();
            // The reading field is copied and given its metricId as "metric", so the stored field
            // keeps its own shape.
            f.addProperty("metric", J.l(field, "metricId", -1));
            c.add("readingField", f);
            c.addProperty("readingFieldUnit", J.l(field, "unitId", -1));
        }
        return c;
    }

    /** Top-level sections{id:{...}} and tasks{sectionId:[...]}; preRequestSections / preRequests for the prerequisites. */
    private Object taskList(Req r) {
        long wo = r.argLong(0, -1);
        // Sections and tasks that are prerequisites go into separate maps, so the app can show
        // them apart from the ordinary checklist.
        JsonObject sections = new JsonObject(), pre = new JsonObject(), tasks = new JsonObject(), preTasks = new JsonObject();
        for (JsonObject s : st.of("taskSections", r.orgId)) {
            if (J.l(s, "parentTicketId", -2) != wo) continue;
            boolean isPre = s.has("preRequest") && s.get("preRequest").getAsBoolean();
            (isPre ? pre : sections).add(String.valueOf(J.l(s, "id", 0)), s.deepCopy());
        }
        for (JsonObject t : st.of("tasks", r.orgId)) {
            if (J.l(t, "parentTicketId", -2) != wo) continue;
            boolean isPre = t.has("preRequest") && t.get("preRequest").getAsBoolean();
            JsonObject into = isPre ? preTasks : tasks;
            // Tasks are grouped by sectionId as text. A task without one goes under "-1".
            String key = String.valueOf(J.l(t, "sectionId", -1));
            if (!into.has(key)) into.add(key, new JsonArray());
            into.getAsJsonArray(key).add(taskOut(t, r.orgId));
        }
        return top("sections", sections, "tasks", tasks, "preRequestSections", pre, "preRequests", preTasks);
    }

    /** {parentTicketId, task{subject, sectionId, resource{id}, status{id:-1}, ...}}: the new task, and its taskId at the top. */
    private Object addTask(Req r) {
        JsonObject b = r.json();
        JsonObject t = b.has("task") ? b.getAsJsonObject("task").deepCopy() : b.deepCopy();
        // The parent work order is read from the outer body first, then from the task itself.
        long wo = J.l(b, "parentTicketId", J.l(t, "parentTicketId", -1));
        if (wo(r, wo) == null) return fail("No work order " + wo);
        t.addProperty("parentTicketId", wo);
        if (!t.has("sectionId")) t.addProperty("sectionId", -1);
        // A task without a status, or with an id of 0 or less (such as the {id:-1} the app sends),
        // gets the first workorder status of type OPEN.
        if (J.l(t, "status.id", -1) <= 0) t.add("status", J.o("id", firstStatus(r.orgId, "OPEN")));
        // A placeholder resource with an id of 0 or less is removed instead of being stored.
        if (J.l(t, "resource.id", -1) <= 0) t.remove("resource");
        if (!t.has("inputType")) t.addProperty("inputType", 1);
        st.add("tasks", r.orgId, t);
        log(r, wo, "workorder", "Task added: " + J.s(t, "subject"));
        JsonObject res = ok(J.o("task", taskOut(t, r.orgId)));
        // The new id is repeated at the top level, where taskId is read, beside result.task.
        res.addProperty("taskId", J.l(t, "id", -1));
        return res;
    }

    private long firstStatus(long orgId, String type) {
        for (JsonObject s : statusesOf(orgId, "workorder")) if (type.equals(J.s(s, "type"))) return J.l(s, "id", -1);
        return -1;
    }

    /** {"id":[ids], "task":{status{id} | inputValue, inputTime | remarks}} (or a single task object): the tasks changed. */
    private Object updateTasks(Req r) {
        // A JSON body with taskContextList is the task-screen shape and goes to updateTaskList.
        if (r.form.isEmpty() && r.json().has("taskContextList")) return updateTaskList(r);
        JsonObject b = r.form.isEmpty() ? r.json() : formPatch(r.form, "task");
        JsonObject patch = b.has("task") ? b.getAsJsonObject("task").deepCopy() : b.deepCopy();
        List<Long> ids = new ArrayList<>();
        JsonElement idEl = b.get("id");
        // Ids are collected from "id" (an array or a single value), then taskIdList, then the
        // patch's own id, then any form ids. An id that appears twice is applied twice.
        if (idEl != null && idEl.isJsonArray()) for (JsonElement e : idEl.getAsJsonArray()) ids.add(e.getAsLong());
        else if (idEl != null && idEl.isJsonPrimitive()) ids.add(idEl.getAsLong());
        if (b.has("taskIdList")) for (JsonElement e : b.getAsJsonArray("taskIdList")) ids.add(e.getAsLong());
        if (ids.isEmpty() && patch.has("id")) ids.add(J.l(patch, "id", -1));
        ids.addAll(ids(r));
        patch.remove("id");
        if (patch.has("status") && patch.get("status").isJsonPrimitive()) {
            String s = patch.get("status").getAsString();
            // A status sent as text is turned into an id. Digits are used as they are, "close" or
            // "closed" gives the first CLOSED status, and any other text gives the first OPEN
            // status.
            patch.add("status", J.o("id", s.matches("\\d+") ? Long.parseLong(s) : firstStatus(r.orgId, s.equalsIgnoreCase("close") || s.equalsIgnoreCase("closed") ? "CLOSED" : "OPEN")));
        }
        JsonArray out = new JsonArray();
        for (long id : ids) {
            JsonObject t = st.byId("tasks", r.orgId, id);
            // A missing task stops the request, and the tasks before it in the list stay changed.
            if (t == null) return fail("No task " + id);
            J.merge(t, patch);
            t.addProperty("modifiedTime", J.now());
            keepFiles(r, id, "taskattachments");
            out.add(taskOut(t, r.orgId));
        }
        // The loop above does nothing when no ids were given, so the failure is sent only after
        // it.
        if (ids.isEmpty()) return fail("No task given");
        // The work order in the answer is the parent of the first task. A task missing from the
        // store gives a null workorder.
        JsonObject wo = wo(r, J.l(st.byId("tasks", r.orgId, ids.get(0)), "parentTicketId", -1));
        return ok(J.o("tasks", out, "task", out.get(0), "workorder", wo == null ? null : woOut(wo, r.orgId)));
    }

    /**
     * {"taskContextList":[{id, inputValue, inputTime, remarks, additionalInfo?, ...}]} (the task screens and the offline
     * sync): every task listed, changed. The app sends a new value with skipValidation=true and "save anyway" with false:
     * the first is checked (unless it was entered offline), and a number that is not one answers result.error{inputValue:{message}}, a counter reading
     * below the last one result.taskErrors[{mode:1}] (a meter reset passes), with nothing stored. A reading becomes the
     * task's lastReading; an answered prerequisite sets the work order's preRequestStatus (1 open, 2 all yes, 3 answered).
     */
    private Object updateTaskList(Req r) {
        JsonArray out = new JsonArray();
        long wo = -1;
        // check is on only when the query has skipValidation=true, the flag the app sends with a
        // newly entered value.
        boolean check = "true".equals(r.query.get("skipValidation")), pre = false, remarks = false, files = false;
        for (JsonElement e : r.json().getAsJsonArray("taskContextList")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject t = st.byId("tasks", r.orgId, J.l(p, "id", -1));
            if (t == null) return fail("No task " + J.l(p, "id", -1));
            JsonObject field = st.byId("readingFields", r.orgId, J.l(t, "readingField.id", -1));
            String value = J.s(p, "inputValue");
            // The number pattern accepts "12" and "-3.5", but not "1e3" or ".5". Any isMeterReset
            // value marks a reset, whatever its content.
            boolean number = value != null && value.matches("-?\\d+(\\.\\d+)?"), reset = J.s(p, "additionalInfo.isMeterReset") != null;
            // Values entered offline (those that carry offlineModifiedTime) skip both checks.
            boolean checked = check && !p.has("offlineModifiedTime");
            // Text that is not a number is refused for inputType 4, and for inputType 2 whose
            // reading field is DECIMAL. An empty value is never refused.
            if (checked && value != null && !value.isEmpty() && !number && (J.l(t, "inputType", 1) == 4 || (J.l(t, "inputType", 1) == 2 && "DECIMAL".equals(J.s(field, "dataTypeEnum"))))) {
                return ok(J.o("tasks", J.a(List.of(taskOut(t, r.orgId))), "error", J.o("inputValue", J.o("message", "'" + value + "' is not a number."))));
            }
            // With a lastReading of 150 on a counter field, a value of "120" answers with
            // taskErrors mode 1 and stores nothing, unless it is marked as a meter reset.
            if (checked && number && !reset && field != null && field.has("counter") && Double.parseDouble(value) < J.l(t, "lastReading", 0)) {
                return ok(J.o("tasks", J.a(List.of(taskOut(t, r.orgId))), "taskErrors", J.a(List.of(J.o("mode", 1,
                        "message", "The reading is below the last one (" + J.l(t, "lastReading", 0) + "). Was the meter reset?")))));
            }
            // The id and the reset flag are dropped before the merge, so they never become part of
            // the stored task.
            p.remove("id");
            p.remove("additionalInfo");
            J.merge(t, p);
            // Only readings (inputType 2) move lastReading forward, and only with a numeric value.
            if (number && J.l(t, "inputType", 1) == 2) t.add("lastReading", J.guess(value));
            t.addProperty("modifiedTime", J.now());
            out.add(taskOut(t, r.orgId));
            // wo ends up as the parent of the last task in the list, and only that work order's
            // prerequisites are recomputed.
            wo = J.l(t, "parentTicketId", -1);
            pre |= t.has("preRequest") && t.get("preRequest").getAsBoolean();
            remarks |= value != null && t.has("remarksRequired") && t.get("remarksRequired").getAsBoolean() && (J.s(t, "remarks") == null || J.s(t, "remarks").isEmpty());
            // Whether attachments are missing is decided from taskOut's count of the task's
            // taskattachments records.
            files |= value != null && t.has("attachmentRequired") && t.get("attachmentRequired").getAsBoolean() && J.l(taskOut(t, r.orgId), "noOfAttachments", 0) == 0;
        }
        JsonObject w = wo(r, wo);
        if (pre && w != null) {
            int status = 2;
            for (JsonObject t : st.of("tasks", r.orgId)) {
                if (J.l(t, "parentTicketId", -2) != wo || !t.has("preRequest") || !t.get("preRequest").getAsBoolean()) continue;
                String v = J.s(t, "inputValue");
                // Any unanswered prerequisite gives 1, and 1 then stays. Otherwise any answer
                // other than "1" gives 3. For example "1" and "0" give 3, while "1" and "" give 1.
                status = v == null || v.isEmpty() ? 1 : status == 1 || v.equals("1") ? status : 3;
            }
            w.addProperty("preRequestStatus", status);
        }
        return ok(J.o("tasks", out, "task", out.size() == 0 ? null : out.get(0), "workorder", w == null ? null : woOut(w, r.orgId),
                "preRequestStatus", w == null ? null : J.l(w, "preRequestStatus", 0), "requiresRemarks", remarks, "requiresAttachment", files));
    }

    /** {taskIdList[], parentTicketId}: every listed task (all of the work order's when the list is empty) closed ("Closed", as the app counts them). */
    private Object closeAllTasks(Req r) {
        JsonObject b = r.json();
        long wo = J.l(b, "parentTicketId", -1);
        Set<Long> ids = new HashSet<>();
        if (b.has("taskIdList")) for (JsonElement e : b.getAsJsonArray("taskIdList")) ids.add(e.getAsLong());
        // The first CLOSED status is used, unless a workorder status whose status text is "Closed"
        // exists. In that case the last such status wins.
        long closed = firstStatus(r.orgId, "CLOSED");
        for (JsonObject s : statusesOf(r.orgId, "workorder")) if ("Closed".equals(J.s(s, "status"))) closed = J.l(s, "id", closed);
        JsonArray out = new JsonArray();
        for (JsonObject t : st.of("tasks", r.orgId)) {
            // With an empty taskIdList, every task of the work order is closed. With a list, only
            // the listed tasks are closed, whatever their parent.
            if (ids.contains(J.l(t, "id", -1)) || (ids.isEmpty() && J.l(t, "parentTicketId", -2) == wo)) {
                t.add("status", J.o("id", closed));
                t.addProperty("modifiedTime", J.now());
                out.add(taskOut(t, r.orgId));
            }
        }
        // The log is written only for a positive parentTicketId, and it records how many tasks
        // were closed.
        if (wo > 0) log(r, wo, "workorder", out.size() + " tasks closed");
        return ok(J.o("tasks", out));
    }

    /** {"lastSyncTime","taskContextList":[{id, status{id}, inputValue, ...}]}: result.error. */
    private Object taskOfflineSync(Req r) {
        JsonArray list = r.json().has("taskContextList") ? r.json().getAsJsonArray("taskContextList") : new JsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject t = st.byId("tasks", r.orgId, J.l(p, "id", -1));
            if (t == null) {
                errors.add(J.o("id", J.l(p, "id", -1), "message", "No such task"));
                continue;
            }
            // Offline task changes are merged without validation. No modifiedTime, log entries or
            // prerequisite status are written.
            p.remove("id");
            J.merge(t, p);
        }
        return ok(errors.size() == 0 ? new JsonObject() : J.o("error", errors));   // the app reads any "error" text as a failure
    }

    // ================= notes, attachments, files =================

    private List<JsonObject> notes(Req r, long parentId, String module) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st.of("notes", r.orgId)) {
            // A null module returns notes of every module that belong to the parent id.
            if (J.l(n, "parentId", -2) == parentId && (module == null || module.equals(J.s(n, "module")))) out.add(st.out("notes", n, r.orgId));
        }
        // Notes are sorted oldest first by createdTime. Notes without a time count as 0.
        out.sort((x, y) -> Long.compare(J.l(x, "createdTime", 0), J.l(y, "createdTime", 0)));
        return out;
    }

    /** result.notes[] (the code passes recordId, then the notes module). */
    private Object notesList(Req r) {
        // The path gives the record id first and then the notes module.
        return ok(J.o("notes", Lists.arr(notes(r, r.argLong(0, -1), r.arg(1)))));
    }

    private Object notesListBare(Req r) {
        // The older notes path answers with a bare array and no envelope.
        return Lists.arr(notes(r, r.argLong(0, -1), r.arg(1)));
    }

    /** {module, ticketModuleName, note{parentModuleLinkName, body, parentId, notifyRequester}}: result.Notes. */
    private Object addNote(Req r) {
        JsonObject b = r.json();
        JsonObject n = b.has("note") ? b.getAsJsonObject("note") : b;
        String body = J.s(n, "body");
        // A note without a body, or with only blanks, is refused and nothing is stored.
        if (body == null || body.trim().isEmpty()) return fail("The note is empty");
        // The module is chosen from the body's "module", then the note's parentModuleLinkName,
        // then "ticketnotes".
        String module = J.s(b, "module") != null ? J.s(b, "module") : J.s(n, "parentModuleLinkName") != null ? J.s(n, "parentModuleLinkName") : "ticketnotes";
        JsonObject rec = st.add("notes", r.orgId, J.o("parentId", J.l(n, "parentId", -1), "module", module, "body", body,
                "createdBy", J.o("ouid", r.ouid()), "notifyRequester", n.has("notifyRequester") && n.get("notifyRequester").getAsBoolean()));
        // Only work-order notes appear in the work order's timeline, as comment entries of type 9.
        if (module.equals("ticketnotes")) log(r, J.l(n, "parentId", -1), "workorder", 9, "Comment added", J.o("Comment", body));
        return ok(J.o("Notes", st.out("notes", rec, r.orgId)));
    }

    JsonObject attachmentOut(JsonObject a) {
        JsonObject c = a.deepCopy();
        // The stored file is found by fileId. When it is missing, the urls are "" and the size is
        // 0, instead of failing.
        Store.FileRec f = st.files.get(J.l(a, "fileId", -1));
        String url = f == null ? "" : server.fileUrl(f);
        c.addProperty("originalUrl", url);
        c.addProperty("previewUrl", url);
        // The original, preview and plain url all point to the same stored file.
        c.addProperty("url", url);
        c.addProperty("fileSize", f == null ? 0 : f.bytes.length);
        c.addProperty("uploadedTime", J.l(a, "createdTime", 0));
        if (!c.has("fileName") && f != null) c.addProperty("fileName", f.name);
        return c;
    }

    /** Top-level attachments[] of a record. */
    private Object attachmentList(Req r) {
        // The path gives the module first and then the record id, the reverse of the notes routes.
        String module = r.arg(0);
        long id = r.argLong(1, -1);
        JsonArray a = new JsonArray();
        for (JsonObject x : st.of("attachments", r.orgId)) {
            if (J.l(x, "recordId", -2) == id && String.valueOf(module).equals(J.s(x, "module"))) a.add(attachmentOut(x));
        }
        return top("attachments", a);
    }

    /** Keeps the files of a request as attachments of the record (a task's "afterImage" part as type 2, after); returns them. */
    JsonArray keepFiles(Req r, long recordId, String module) {
        JsonArray out = new JsonArray();
        for (Req.Part p : r.files) {
            // Each file part of the request is stored, so a request with no files adds nothing and
            // returns an empty array.
            Store.FileRec f = st.addFile(p.fileName, p.contentType, p.bytes);
            // The "afterImage" part is type 2. Any other part takes the form's attachmentType, or
            // 1 when it is absent.
            JsonObject a = st.add("attachments", r.orgId, J.o("module", module, "recordId", recordId, "fileId", f.id,
                    "fileName", f.name, "contentType", f.contentType, "type", "afterImage".equals(p.field) ? 2 : J.num(r.form.get("attachmentType"), 1),
                    "field", p.field, "uploadedBy", r.ouid()));
            out.add(attachmentOut(a));
            // Only work-order attachments are logged in the timeline. Task attachments are stored
            // without a log entry.
            if (module.equals("ticketattachments")) {
                log(r, recordId, "workorder", 10, "Attached", J.o("attachment", Lists.arr(List.of(J.o("Filename", f.name)))));
            }
        }
        return out;
    }

    /** /api/attachment/add multipart: module, recordId, attachmentType?, attachment=file: top-level attachments[]. */
    private Object attachmentAdd(Req r) {
        // A request without a file part is refused, because keepFiles would store nothing.
        if (r.files.isEmpty()) return fail("No file");
        String module = r.form.getOrDefault("module", "ticketattachments");
        // A form without recordId stores the files against record -1.
        return top("attachments", keepFiles(r, J.num(r.form.get("recordId"), -1), module));
    }
}
