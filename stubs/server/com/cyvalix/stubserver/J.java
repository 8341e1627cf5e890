/*
 * Part of the stand-in for the app's back end (a replacement server for the tests and the start
 * command; the real back end is not available here). Small JSON helpers over Gson.
 */
package com.cyvalix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

final class J {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private J() {
    }

    /** The wall-clock time in ms. Read through java.time so that a Robolectric sandbox, which
     *  rewrites System.currentTimeMillis() in the classes it loads, still gets the real time. */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    /** An object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            a.add(el(x));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), el(e.getValue()));
            return o;
        }
        if (v instanceof Collection) return a((Collection<?>) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }

    /** The body as an object, or an empty object when it is not one. */
    static JsonObject obj(String s) {
        try {
            JsonElement e = parse(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Follows a dotted path ("status.id"); null when a step is missing. */
    static JsonElement at(JsonObject o, String path) {
        JsonElement cur = o;
        for (String p : path.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) return null;
            cur = cur.getAsJsonObject().get(p);
        }
        return cur == null || cur.isJsonNull() ? null : cur;
    }

    static String s(JsonObject o, String path) {
        JsonElement e = at(o, path);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String path, long def) {
        try {
            JsonElement e = at(o, path);
            return e == null ? def : e.getAsJsonPrimitive().isNumber() ? e.getAsLong() : Long.parseLong(e.getAsString().trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static long num(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Sets a dotted path, creating the objects on the way. */
    static void put(JsonObject o, String path, JsonElement v) {
        String[] p = path.split("\\.");
        JsonObject cur = o;
        for (int i = 0; i < p.length - 1; i++) {
            JsonElement n = cur.get(p[i]);
            if (n == null || !n.isJsonObject()) {
                n = new JsonObject();
                cur.add(p[i], n);
            }
            cur = n.getAsJsonObject();
        }
        cur.add(p[p.length - 1], v);
    }

    static boolean isRef(JsonObject o) {
        for (String k : o.keySet()) if (!k.equals("id") && !k.equals("ouid")) return false;
        return o.size() > 0;
    }

    /** A number when the text is one, else the text. */
    static JsonElement guess(String v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v.matches("-?\\d{1,18}")) return new JsonPrimitive(Long.parseLong(v));
        if (v.matches("-?\\d+\\.\\d+")) return new JsonPrimitive(Double.parseDouble(v));
        if (v.equals("true") || v.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(v));
        return new JsonPrimitive(v);
    }

    /** Copies every key of src into dst: objects are merged, except references ({"id":n} / {"ouid":n}), which replace. */
    static void merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            JsonElement old = dst.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject() && !isRef(e.getValue().getAsJsonObject())) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                dst.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }
}
