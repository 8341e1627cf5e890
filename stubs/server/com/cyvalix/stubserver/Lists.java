/*
 * Part of the stand-in for the app's back end (a replacement server for the tests and the start
 * command). Generic list handling: the view's filter, the filters and search text the app
 * appends (JsonParser.constructListParams: filters=<JSON>&includeParentFilter=..., search=...),
 * the current site, sorting and paging.
 */
package com.cyvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Lists {
    private final Store store;

    Lists(Store store) {
        this.store = store;
    }

    /** The records of the org (and site, when one is chosen) that pass the view, filters and search. */
    List<JsonObject> select(String col, Req r, JsonObject viewFilter, String... searchFields) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject filters = r.param("filters") == null ? null : J.obj(r.param("filters"));
        String search = r.param("search");
        for (JsonObject rec : store.of(col, r.orgId)) {
            if (r.site > 0 && rec.has("siteId") && J.l(rec, "siteId", -1) != r.site && J.l(rec, "siteId", -1) > 0) continue;
            JsonObject x = viewFilter != null || filters != null ? store.out(col, rec, r.orgId) : rec;
            if (viewFilter != null && !matches(x, viewFilter, r)) continue;
            if (filters != null && !matches(x, filters, r)) continue;
            if (search != null && !search.trim().isEmpty() && !contains(rec, search.trim(), searchFields)) continue;
            out.add(rec);
        }
        out.sort(Comparator.comparingLong((JsonObject x) -> J.l(x, "createdTime", 0)).reversed()
                .thenComparingLong(x -> J.l(x, "id", 0)));
        return out;
    }

    /** Page n (1-based) of perPage records. */
    static <T> List<T> page(List<T> all, long page, long perPage) {
        if (perPage <= 0) return all;
        int from = (int) Math.max(0, (Math.max(page, 1) - 1) * perPage);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, (int) Math.min(all.size(), from + perPage));
    }

    /** offset-based slice (some lists send a start offset, not a page number). */
    static <T> List<T> slice(List<T> all, long offset, long count) {
        int from = (int) Math.max(0, offset);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, (int) Math.min(all.size(), from + Math.max(count, 0)));
    }

    /** A view of a module by name (views in the seed carry a filter in the app's own filter form). */
    JsonObject view(long orgId, String module, String name) {
        for (JsonObject v : store.of("views", orgId)) {
            if ((module == null || module.equals(J.s(v, "moduleName"))) && name != null && name.equals(J.s(v, "name"))) return v;
        }
        return null;
    }

    JsonObject viewFilter(long orgId, String module, String name) {
        JsonObject v = view(orgId, module, name);
        return v != null && v.has("filter") ? v.getAsJsonObject("filter") : null;
    }

    /** {"field":{"value":[..],"operatorId":n | "operator":"is"}, ...}: every field must hold. */
    boolean matches(JsonObject rec, JsonObject filters, Req r) {
        for (Map.Entry<String, JsonElement> e : filters.entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            if (!holds(rec, e.getKey(), e.getValue().getAsJsonObject(), r)) return false;
        }
        return true;
    }

    private boolean holds(JsonObject rec, String field, JsonObject cond, Req r) {
        String op = operator(cond).toLowerCase(Locale.ROOT);
        List<String> want = new ArrayList<>();
        JsonElement v = cond.get("value");
        if (v != null && v.isJsonArray()) for (JsonElement x : v.getAsJsonArray()) want.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        else if (v != null && v.isJsonPrimitive()) want.add(v.getAsString());
        want.replaceAll(w -> w.replace("${LOGGED_USER}", String.valueOf(r.ouid())).replace("${CURRENT_SITE}", String.valueOf(r.site)));
        List<String> have = values(J.at(rec, field));
        if (op.equals("building_is")) {   // the space, or the site, building or floor it stands in
            JsonObject space = store.byId("basespaces", r.orgId, J.l(rec, field + ".id", -1));
            for (String k : new String[]{"siteId", "buildingId", "floorId"}) if (space != null && space.has(k)) have.add(J.s(space, k));
        }
        boolean empty = have.isEmpty() || have.stream().allMatch(h -> h.isEmpty() || h.equals("-1"));
        if (op.contains("not empty")) return !empty;
        if (op.contains("empty")) return empty;
        boolean negate = op.contains("not") || op.contains("n't") || op.equals("!=");
        boolean hit;
        if (op.contains("contain") || op.contains("like") || op.contains("start")) {
            hit = have.stream().anyMatch(h -> want.stream().anyMatch(w -> h.toLowerCase(Locale.ROOT).contains(w.toLowerCase(Locale.ROOT))));
        } else if (op.contains("between") && want.size() >= 2) {
            hit = have.stream().anyMatch(h -> J.num(h, Long.MIN_VALUE) >= J.num(want.get(0), Long.MIN_VALUE) && J.num(h, Long.MIN_VALUE) <= J.num(want.get(1), Long.MAX_VALUE));
        } else if (op.startsWith(">") || op.startsWith("<")) {
            long w = want.isEmpty() ? 0 : J.num(want.get(0), 0);
            hit = have.stream().anyMatch(h -> {
                long x = J.num(h, Long.MIN_VALUE);
                return op.startsWith(">=") ? x >= w : op.startsWith("<=") ? x <= w : op.startsWith(">") ? x > w : x < w;
            });
        } else if (want.isEmpty()) {
            hit = true;
        } else {
            hit = have.stream().anyMatch(h -> want.stream().anyMatch(w -> w.equalsIgnoreCase(h)));
        }
        return negate != hit;
    }

    /** The operator text: given, or looked up by operatorId in the seed's operator table. */
    private String operator(JsonObject cond) {
        if (cond.has("operator") && !cond.get("operator").isJsonNull()) return cond.get("operator").getAsString();
        long id = J.l(cond, "operatorId", -1);
        for (Map.Entry<String, JsonElement> type : store.operators.entrySet()) {
            for (Map.Entry<String, JsonElement> op : type.getValue().getAsJsonObject().entrySet()) {
                if (J.l(op.getValue().getAsJsonObject(), "operatorId", -2) == id) return J.s(op.getValue().getAsJsonObject(), "operator");
            }
        }
        return "is";
    }

    /** The comparable texts of a value: a primitive itself; an object its id/ouid and names; arrays flattened. */
    private static List<String> values(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonPrimitive()) out.add(e.getAsString());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.addAll(values(x));
        else for (String k : new String[]{"id", "ouid", "name", "displayName", "status", "type"}) {
            JsonElement x = e.getAsJsonObject().get(k);
            if (x != null && x.isJsonPrimitive()) out.add(x.getAsString());
        }
        return out;
    }

    private static boolean contains(JsonObject rec, String text, String... fields) {
        String t = text.toLowerCase(Locale.ROOT);
        String[] fs = fields.length > 0 ? fields : new String[]{"subject", "name", "description", "displayName"};
        for (String f : fs) {
            String v = J.s(rec, f);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(t)) return true;
        }
        return String.valueOf(J.l(rec, "id", -1)).equals(t) || String.valueOf(J.l(rec, "serialNumber", -1)).equals(t);
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }
}
