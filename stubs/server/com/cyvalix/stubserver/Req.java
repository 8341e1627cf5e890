/*
 * Part of the stand-in for the app's back end (a replacement server for the tests and the start
 * command). One request as the handlers see it: method, path, query, body (JSON, form or
 * multipart), the path arguments the router took out, and who is asking (session, org, site).
 */
package com.cyvalix.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** A file part of a multipart body. */
    static final class Part {
        final String field, fileName, contentType;
        final byte[] bytes;

        Part(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method, path, contentType;
    final byte[] body;
    final Map<String, String> headers;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    List<String> args = new ArrayList<>();
    boolean open;      // the route is answered without a token
    Store.Session session;
    JsonObject user;   // the user record of the session's person in the organisation asked for
    long orgId = -1;
    long site = -1;
    private JsonObject json;

    Req(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.contentType = header("Content-Type") == null ? "" : header("Content-Type");
        parseQuery(rawQuery, query);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(text(), form);
        } else if (contentType.startsWith("multipart/")) {
            parseMultipart();
        }
    }

    String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object ({} when it is not one). */
    JsonObject json() {
        if (json == null) json = J.obj(text());
        return json;
    }

    String arg(int i) {
        return i < args.size() ? args.get(i) : null;
    }

    long argLong(int i, long def) {
        return J.num(arg(i), def);
    }

    /** A query or form value. */
    String param(String name) {
        String v = query.get(name);
        return v != null ? v : form.get(name);
    }

    long paramLong(String name, long def) {
        return J.num(param(name), def);
    }

    long ouid() {
        return user == null ? -1 : J.l(user, "ouid", -1);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * The app appends filters without encoding and sometimes search text with spaces; "&" splits,
     * the first "=" separates, values are decoded when they decode.
     */
    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String p : q.split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            String k = eq < 0 ? p : p.substring(0, eq);
            String v = eq < 0 ? "" : p.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private void parseMultipart() {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, headEnd + 4, Math.max(0, dataEnd - headEnd - 4));
            String name = headerParam(head, "name"), fileName = headerParam(head, "filename");
            String ct = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
            }
            if (fileName != null) files.add(new Part(name, fileName, ct, data.toByteArray()));
            else if (name != null) form.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String piece : head.split(";")) {
            String t = piece.trim();
            int nl = t.indexOf("\r\n");
            if (nl >= 0) t = t.substring(0, nl);
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
