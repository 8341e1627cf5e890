/*
 * Part of the stand-in for the app's back end (a replacement server for the tests and the start
 * command). The records, held in memory: loaded at start from the one seed file
 * (stubs/server/seed.json), changed by the writes the app sends, read back by every answer.
 */
package com.cyvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    /** A signed-in user: the token the server issued at login and the person (uid) it stands for. */
    static final class Session {
        final String token;
        final long uid;
        String instanceId;

        Session(String token, long uid) {
            this.token = token;
            this.uid = uid;
        }
    }

    /** An uploaded file, served back at /files/&lt;id&gt;/&lt;key&gt;/&lt;name&gt; (the random key stands for the token,
     *  as image loaders and download managers do not send one). */
    static final class FileRec {
        final long id;
        final String name, contentType, key;
        final byte[] bytes;

        FileRec(long id, String key, String name, String contentType, byte[] bytes) {
            this.id = id;
            this.key = key;
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, List<JsonObject>> cols = new LinkedHashMap<>();
    final JsonObject settings;
    final JsonObject operators;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<Long, FileRec> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    Store(Path seed) throws IOException {
        JsonObject root = J.parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject s = root.has("settings") ? root.getAsJsonObject("settings") : new JsonObject();
        settings = s;
        operators = root.has("operators") ? root.getAsJsonObject("operators") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                JsonObject r = x.getAsJsonObject();
                list.add(r);
                nextId = Math.max(nextId, Math.max(J.l(r, "id", 0), J.l(r, "ouid", 0)) + 1);
            }
            cols.put(e.getKey(), list);
        }
        for (JsonObject f : all("files")) {
            byte[] bytes = f.has("base64") ? java.util.Base64.getDecoder().decode(J.s(f, "base64"))
                    : String.valueOf(J.s(f, "text")).getBytes(StandardCharsets.UTF_8);
            long id = J.l(f, "id", 0);
            files.put(id, new FileRec(id, newToken().substring(0, 16), J.s(f, "name"), J.s(f, "contentType"), bytes));
        }
    }

    /** Every record of a collection (the live list). */
    List<JsonObject> all(String col) {
        return cols.computeIfAbsent(col, k -> new ArrayList<>());
    }

    /** The records of one organisation; records without an orgId belong to every organisation. */
    List<JsonObject> of(String col, long orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(col)) {
            if (!r.has("orgId") || J.l(r, "orgId", -1) == orgId) out.add(r);
        }
        return out;
    }

    JsonObject byId(String col, long orgId, long id) {
        String key = col.equals("users") ? "ouid" : "id";
        for (JsonObject r : of(col, orgId)) {
            if (J.l(r, key, Long.MIN_VALUE) == id) return r;
        }
        return null;
    }

    /** Adds a record: gives it a new id, the organisation and the times. */
    JsonObject add(String col, long orgId, JsonObject r) {
        long id = newId();
        r.addProperty("id", id);
        if (orgId > 0) r.addProperty("orgId", orgId);
        long now = J.now();
        if (!r.has("createdTime")) r.addProperty("createdTime", now);
        r.addProperty("modifiedTime", now);
        all(col).add(r);
        return r;
    }

    boolean remove(String col, long orgId, long id) {
        return all(col).remove(byId(col, orgId, id));
    }

    synchronized long newId() {
        return nextId++;
    }

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The user records (one per organisation) of a person. */
    List<JsonObject> memberships(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : all("users")) {
            if (J.l(u, "uid", -1) == uid) out.add(u);
        }
        return out;
    }

    JsonObject findLogin(String userName, String password) {
        if (userName == null || password == null) return null;
        for (JsonObject u : all("users")) {
            boolean name = userName.trim().equalsIgnoreCase(J.s(u, "userName") == null ? "" : J.s(u, "userName"))
                    || userName.trim().equalsIgnoreCase(J.s(u, "email") == null ? "" : J.s(u, "email"));
            if (name && password.equals(J.s(u, "password"))) return u;
        }
        return null;
    }

    FileRec addFile(String name, String contentType, byte[] bytes) {
        FileRec f = new FileRec(newId(), newToken().substring(0, 16), name == null || name.isEmpty() ? "file" : name,
                contentType == null ? "application/octet-stream" : contentType, bytes);
        files.put(f.id, f);
        return f;
    }

    // ---- output: references expanded, secrets left out ----

    /** Per collection: key in the record, the collection it points to. */
    private static final Map<String, String[][]> REFS = new LinkedHashMap<>();
    private static final String[][] TICKET = {{"status", "ticketStatus"}, {"priority", "ticketPriority"},
            {"category", "ticketCategory"}, {"type", "ticketType"}, {"assignedTo", "users"}, {"assignedBy", "users"},
            {"requester", "users"}, {"createdBy", "users"}, {"assignmentGroup", "groups"}, {"space", "basespaces"},
            {"item", "items"}, {"tool", "tools"}, {"labour", "labours"}, {"service", "services"},
            {"asset", "assets"}, {"severity", "alarmSeverity"}, {"department", "assetDepartment"},
            {"storeRoom", "storeRooms"}, {"acknowledgedBy", "users"}, {"user", "users"}, {"doneBy", "users"}, {"uploadedBy", "users"}, {"moduleState", "ticketStatus"}};

    static {
        REFS.put("assets", new String[][]{{"category", "assetCategory"}, {"type", "assetType"},
                {"department", "assetDepartment"}, {"space", "basespaces"}, {"state", "assetStates"}});
        REFS.put("alarms", new String[][]{{"severity", "alarmSeverity"}, {"previousSeverity", "alarmSeverity"},
                {"acknowledgedBy", "users"}});
        REFS.put("alarmOccurrences", REFS.get("alarms"));
        REFS.put("basespaces", new String[][]{{"spaceCategory", "spaceCategories"}});
        REFS.put("alarmEvents", REFS.get("alarms"));
    }

    /** A copy of the record for an answer: references {"id":n} filled in from their collections. */
    JsonObject out(String col, JsonObject r, long orgId) {
        JsonObject c = r.deepCopy();
        c.remove("password");
        c.remove("userName");
        String[][] refs = REFS.getOrDefault(col, TICKET);
        for (String[] ref : refs) {
            JsonElement v = c.get(ref[0]);
            if (v != null && v.isJsonObject() && v.getAsJsonObject().size() <= 2) {
                JsonObject target = ref(ref[1], orgId, v.getAsJsonObject());
                if (target != null) c.add(ref[0], target);
            }
        }
        JsonElement res = c.get("resource");
        if (res != null && res.isJsonObject() && res.getAsJsonObject().size() <= 2) {
            c.add("resource", resource(orgId, J.l(res.getAsJsonObject(), "id", -1)));
        }
        return c;
    }

    private JsonObject ref(String col, long orgId, JsonObject v) {
        long id = J.l(v, col.equals("users") ? "ouid" : "id", J.l(v, "id", -1));
        JsonObject t = byId(col, orgId, id);
        if (t == null) return null;
        JsonObject c = t.deepCopy();
        c.remove("password");
        c.remove("userName");
        if (col.equals("users")) c.addProperty("id", J.l(c, "ouid", 0));
        // the name a lookup shows (list fields read it as the lookup's primaryValue)
        if (!c.has("primaryValue")) c.addProperty("primaryValue", J.s(c, c.has("displayName") ? "displayName" : c.has("name") ? "name" : "id"));
        return c;
    }

    /** A work order's resource: a space (site, building, floor, space) or an asset. */
    JsonObject resource(long orgId, long id) {
        JsonObject s = byId("basespaces", orgId, id);
        if (s != null) {
            JsonObject c = s.deepCopy();
            c.addProperty("resourceTypeEnum", "SPACE");
            c.addProperty("resourceType", 1);
            return c;
        }
        JsonObject a = byId("assets", orgId, id);
        if (a != null) {
            JsonObject c = J.o("id", id, "name", J.s(a, "name"), "resourceTypeEnum", "ASSET", "resourceType", 2,
                    "qrVal", J.s(a, "qrVal"), "siteId", J.l(a, "siteId", -1));
            JsonElement space = a.get("space");
            if (space != null && space.isJsonObject()) c.add("space", space.deepCopy());
            return c;
        }
        return null;
    }

    JsonArray outAll(String col, List<JsonObject> recs, long orgId) {
        JsonArray a = new JsonArray();
        for (JsonObject r : recs) a.add(out(col, r, orgId));
        return a;
    }
}
