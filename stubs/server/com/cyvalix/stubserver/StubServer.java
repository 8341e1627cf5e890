/*
 * Stands in for the app's back end (the real server cannot be had here): a small working
 * replacement, used in-process by the JUnit tests and on its own by the start command.
 *
 * A plain JDK HTTP server (com.sun.net.httpserver) on 127.0.0.1. Records live in memory, loaded
 * at start from stubs/server/seed.json (Store); every answer is computed from them (Api).
 * It serves the web login page the app opens (/app/mobile/login), checks the
 * "Authorization: Bearer cyvalix <token>" header the app sends (util/async/ApiRequests.buildHeaders)
 * against the tokens it issued, and with the maintenance option answers every request with 503.
 *
 * In-process:  String base = StubServer.start(0, false);  ...  StubServer.stop(base);
 * On its own:  java -cp <classes>:<gson> com.cyvalix.stubserver.StubServer [--port N] [--maintenance]
 *              [--seed file] [--routes]   (prints the base URL)
 */
package com.cyvalix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A finished answer: status, content type, headers, body. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, JsonElement e) {
            return new Res(status, "application/json; charset=utf-8", J.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Res html(int status, String s) {
            return new Res(status, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        /** A 302 to the location, with a page that links there too (for a browser that does not follow an app scheme). */
        static Res redirect(String location) {
            String page = "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + esc(location) + "\"></head>"
                    + "<body><p>Signed in. <a href=\"" + esc(location) + "\">Return to the app</a></p></body></html>";
            Res r = new Res(302, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            r.headers.put("Location", location);
            return r;
        }
    }

    private static final Map<String, StubServer> RUNNING = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    final Router router;
    final boolean maintenance;
    final String baseUrl;
    private final List<String> requests = new java.util.ArrayList<>();

    private StubServer(int port, boolean maintenance, Path seed) throws IOException {
        Path root = projectRoot();
        Path seedFile = seed != null ? seed : root.resolve("stubs/server/seed.json");
        if (!seedFile.toFile().isFile()) {
            throw new IOException("No seed file at " + seedFile + ": run from the working tree, or give --seed / -Dstubserver.root");
        }
        this.store = new Store(seedFile);
        this.router = new Router(root.resolve("src/main/res"));
        this.maintenance = maintenance;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        Api api = new Api(this);
        api.register(router);
        new Api2(this, api).register(router);
        this.pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port); returns its base URL "http://127.0.0.1:PORT". */
    public static String start(int port, boolean maintenance) throws IOException {
        return start(port, maintenance, null);
    }

    public static String start(int port, boolean maintenance, Path seed) throws IOException {
        StubServer s = new StubServer(port, maintenance, seed);
        RUNNING.put(s.baseUrl, s);
        return s.baseUrl;
    }

    /** Starts a normal server on a free port. */
    public static String start() throws IOException {
        return start(0, false);
    }

    public static void stop(String baseUrl) {
        StubServer s = RUNNING.remove(baseUrl);
        if (s != null) {
            s.http.stop(0);
            s.pool.shutdownNow();
        }
    }

    /** Signs a user in without the web page (for tests): the token, or null for a wrong name or password. */
    public static String login(String baseUrl, String userName, String password) {
        StubServer s = RUNNING.get(baseUrl);
        JsonObject u = s.store.findLogin(userName, password);
        return u == null ? null : s.issueToken(J.l(u, "uid", -1));
    }

    /** The requests this server answered, "METHOD /path?query org=X-Org-Id site=X-current-site", oldest first (for tests). */
    public static List<String> requests(String baseUrl) {
        StubServer s = RUNNING.get(baseUrl);
        synchronized (s.requests) {
            return new java.util.ArrayList<>(s.requests);
        }
    }

    /** The records of one kind (e.g. "errorLogs") the organisation holds now, as JSON texts (for tests). */
    public static List<String> records(String baseUrl, String kind, long orgId) {
        StubServer s = RUNNING.get(baseUrl);
        synchronized (s.store) {
            List<String> out = new java.util.ArrayList<>();
            for (JsonObject r : s.store.of(kind, orgId)) out.add(r.toString());
            return out;
        }
    }

    /** The seed user's name and password (for tests that sign in). */
    public static String[] seedLogin(String baseUrl) {
        JsonObject s = RUNNING.get(baseUrl).store.settings;
        return new String[]{J.s(s, "seedUser"), J.s(s, "seedPassword")};
    }

    public static void main(String[] args) throws IOException {
        int port = 0;
        boolean maintenance = false, routes = false;
        Path seed = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--maintenance": maintenance = true; break;
                case "--seed": seed = Paths.get(args[++i]); break;
                case "--routes": routes = true; break;
                default:
                    System.err.println("usage: StubServer [--port N] [--maintenance] [--seed seed.json] [--routes]");
                    System.exit(2);
            }
        }
        String base = start(port, maintenance, seed);
        if (routes) RUNNING.get(base).router.describe().forEach(System.out::println);
        System.out.println(base);
        System.out.flush();
    }

    /** The working tree: -Dstubserver.root, else the first folder upwards (from the working
     *  directory, then from these classes) that holds stubs/server. */
    private static Path projectRoot() {
        String p = System.getProperty("stubserver.root");
        if (p != null) return Paths.get(p);
        for (String start : new String[]{System.getProperty("user.dir"), classesDir()}) {
            for (File f = start == null ? null : new File(start).getAbsoluteFile(); f != null; f = f.getParentFile()) {
                if (new File(f, "stubs/server/seed.json").isFile()) return f.toPath();
            }
        }
        return Paths.get(System.getProperty("user.dir"));
    }

    private static String classesDir() {
        try {
            return new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
            synchronized (requests) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " org=" + ex.getRequestHeaders().getFirst("X-Org-Id")
                        + " site=" + ex.getRequestHeaders().getFirst("X-current-site"));
            }
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), headers, readAll(ex.getRequestBody()));
            res = answer(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, J.o("responseCode", 1, "message", "Server error: " + e));
        }
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(res.body);
            }
        }
        ex.close();
    }

    private Res answer(Req r) throws Exception {
        if (maintenance) {
            long now = J.now();
            return Res.json(503, J.o("message", J.s(store.settings, "maintenanceMessage"),
                    "startTime", now, "endTime", now + 2 * 3600_000L));
        }
        synchronized (store) {
            if (r.path.equals("/app/mobile/login")) return login(r);
            if (r.path.startsWith("/files/")) return file(r);
            Router.Handler h = router.find(r);
            if (!authorise(r) && !(h != null && r.open)) {
                return Res.json(401, J.o("responseCode", 1, "message", "Unauthorized: sign in again"));
            }
            if (h == null) return Res.json(404, J.o("responseCode", 1, "message", "No such request: " + r.method + " " + r.path));
            Object out = h.handle(r);
            return out instanceof Res ? (Res) out : Res.json(200, (JsonElement) out);
        }
    }

    /** Accepts "Bearer cyvalix <token>" for a token this server issued; picks the organisation
     *  (X-Org-Id, else X-Current-Org, else the user's first) and the site (X-current-site). */
    private boolean authorise(Req r) {
        String auth = r.header("Authorization");
        String prefix = "Bearer cyvalix ";
        if (auth == null || !auth.startsWith(prefix)) return false;
        Store.Session s = store.sessions.get(auth.substring(prefix.length()).trim());
        if (s == null) return false;
        r.session = s;
        List<JsonObject> members = store.memberships(s.uid);
        if (members.isEmpty()) return false;
        long wanted = J.num(r.header("X-Org-Id"), -1);
        String domain = r.header("X-Current-Org");
        JsonObject pick = null;
        for (JsonObject m : members) {
            JsonObject org = store.byId("orgs", -1, J.l(m, "orgId", -1));
            if (J.l(m, "orgId", -2) == wanted || (pick == null && domain != null && org != null && domain.equals(J.s(org, "domain")))) {
                pick = m;
            }
        }
        r.user = pick != null ? pick : members.get(0);
        r.orgId = J.l(r.user, "orgId", -1);
        r.site = J.num(r.header("X-current-site"), -1);
        return true;
    }

    // ---- the web login page that faciliocore.LoginActivity opens ----

    private Res login(Req r) {
        if (r.method.equals("POST")) {
            JsonObject u = store.findLogin(r.param("username"), r.param("password"));
            if (u == null) return Res.html(200, loginPage(r.param("username"), "The user name or password is not right."));
            String token = issueToken(J.l(u, "uid", -1));
            JsonObject t = J.o("token", token, "baseUrl", baseUrl, "homePath", J.s(store.settings, "homePath"));
            String enc = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(J.GSON.toJson(t).getBytes(StandardCharsets.UTF_8));
            return Res.redirect("cyvalix://login?token=" + enc);
        }
        return Res.html(200, loginPage("", null));
    }

    String issueToken(long uid) {
        String token = store.newToken();
        store.sessions.put(token, new Store.Session(token, uid));
        return token;
    }

    private static String loginPage(String user, String error) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Sign in</title></head><body><h1>Sign in</h1>"
                + (error == null ? "" : "<p id=\"error\" style=\"color:#b00020\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/app/mobile/login\">"
                + "<p><label>User name<br><input name=\"username\" autocomplete=\"username\" value=\"" + esc(user == null ? "" : user) + "\"></label></p>"
                + "<p><label>Password<br><input name=\"password\" type=\"password\" autocomplete=\"current-password\"></label></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Res file(Req r) {
        String[] p = r.path.split("/");
        Store.FileRec f = p.length > 3 ? store.files.get(J.num(p[2], -1)) : null;
        if (f == null || !f.key.equals(p[3])) return Res.json(404, J.o("responseCode", 1, "message", "No such file"));
        Res res = new Res(200, f.contentType, f.bytes);
        res.headers.put("Content-Disposition", "inline; filename=\"" + f.name.replace("\"", "") + "\"");
        return res;
    }

    /** The path of a kept file; the app puts its base URL in front (ImagePagerAdapter, FileUtils.fullUrl). */
    String fileUrl(Store.FileRec f) {
        return "/files/" + f.id + "/" + f.key + "/" + f.name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
