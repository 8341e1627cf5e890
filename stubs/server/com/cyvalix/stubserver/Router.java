/*
 * Part of the stand-in for the app's back end (a replacement server for the tests and the start
 * command). The router: each route is named after the app's string resource that holds its
 * path (url_account, v2new_url_workorder_list ...). The path templates are read from the app's
 * own src/main/res/values*.xml, so the server answers exactly the paths the app builds
 * ("/newapp/api/" + String.format(resource, args), or the resource alone for the v3 ones); a
 * route whose resource is not written yet falls back to the template given here.
 */
package com.cyvalix.stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router {
    static final String PREFIX = "/newapp/api/";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Pattern SPEC = Pattern.compile("%(\\d+\\$)?[-#+ 0,(]*\\d*(\\.\\d+)?([a-zA-Z%])");

    private static final class Route {
        final String name, method, template;
        final Handler handler;
        boolean open;                                        // answered without a token
        Pattern path;
        int[] pathArgs;                                      // arg index of each path group
        final Map<String, Integer> queryArgs = new LinkedHashMap<>(); // query key -> arg index
        final Map<String, String> queryLiterals = new LinkedHashMap<>(); // fixed query values, required
        int literal;

        Route(String name, String method, String template, boolean prefixed, Handler handler) {
            this.name = name;
            this.method = method;
            this.template = template;
            this.handler = handler;
            compile(prefixed);
        }

        private void compile(boolean prefixed) {
            String t = template.trim();
            String full = prefixed ? PREFIX + (t.startsWith("/") ? t.substring(1) : t) : (t.startsWith("/") ? t : "/" + t);
            int q = full.indexOf('?');
            String p = q < 0 ? full : full.substring(0, q);
            String qs = q < 0 ? "" : full.substring(q + 1);
            int[] next = {0};
            StringBuilder re = new StringBuilder();
            List<Integer> groups = new ArrayList<>();
            Matcher m = SPEC.matcher(p);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(p.substring(last, m.start())));
                literal += m.start() - last;
                if (m.group(3).equals("%")) {
                    re.append("%");
                } else {
                    re.append("([^/]*)");
                    groups.add(index(m, next));
                }
                last = m.end();
            }
            re.append(Pattern.quote(p.substring(last)));
            literal += p.length() - last;
            re.append("/?");
            path = Pattern.compile(re.toString());
            pathArgs = groups.stream().mapToInt(Integer::intValue).toArray();
            for (String kv : qs.split("&")) {
                int eq = kv.indexOf('=');
                if (eq < 0) continue;
                String k = kv.substring(0, eq), v = kv.substring(eq + 1);
                Matcher km = SPEC.matcher(k);
                if (km.find()) {                         // the key itself is an argument: read by the handler
                    index(km, next);
                    Matcher vm = SPEC.matcher(v);
                    if (vm.find()) index(vm, next);
                    continue;
                }
                Matcher vm = SPEC.matcher(v);
                if (vm.find() && !vm.group(3).equals("%")) {
                    queryArgs.put(k, index(vm, next));
                } else {
                    queryLiterals.put(k, v);
                    literal += kv.length();
                }
            }
        }

        private static int index(Matcher m, int[] next) {
            return m.group(1) != null ? Integer.parseInt(m.group(1).replace("$", "")) - 1 : next[0]++;
        }

        List<String> match(Req r) {
            if (!method.equals("*") && !method.equalsIgnoreCase(r.method)) return null;
            Matcher m = path.matcher(r.path);
            if (!m.matches()) return null;
            for (Map.Entry<String, String> e : queryLiterals.entrySet()) {
                if (!e.getValue().equals(r.query.get(e.getKey()))) return null;
            }
            Map<Integer, String> byIndex = new HashMap<>();
            for (int i = 0; i < pathArgs.length; i++) byIndex.put(pathArgs[i], m.group(i + 1));
            for (Map.Entry<String, Integer> e : queryArgs.entrySet()) byIndex.put(e.getValue(), r.query.get(e.getKey()));
            List<String> args = new ArrayList<>();
            int n = byIndex.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1);
            for (int i = 0; i <= n; i++) args.add(byIndex.get(i));
            return args;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, String> resources;

    Router(Path resDir) {
        resources = readStrings(resDir);
    }

    /** A route whose path sits in the app's string resource `name`, after the "/newapp/api/" prefix. */
    void api(String name, String method, String fallback, Handler h) {
        add(name, method, resources.getOrDefault(name, fallback), true, h);
    }

    /** A route whose resource holds the full path (the app's getV3Url ones). */
    void v3(String name, String method, String fallback, Handler h) {
        add(name, method, resources.getOrDefault(name, fallback), false, h);
    }

    /** A resource to which the code appends a value with no separator (url_reports_details + id). */
    void apiAppended(String name, String method, String fallback, Handler h) {
        add(name, method, resources.getOrDefault(name, fallback) + "%s", true, h);
    }

    /** A path written in the app's code itself. */
    void fixed(String path, String method, Handler h) {
        add(path, method, path, false, h);
    }

    private void add(String name, String method, String template, boolean prefixed, Handler h) {
        routes.add(new Route(name, method, template, prefixed, h));
        routes.sort(Comparator.comparingInt((Route x) -> -x.literal));
    }

    /** The routes (by resource name or path) answered without a token: sign-in and the version check. */
    void open(String... names) {
        for (Route rt : routes) for (String n : names) if (rt.name.equals(n)) rt.open = true;
    }

    /** Finds the route for the request and fills its arguments; null when none matches. */
    Handler find(Req r) {
        for (Route rt : routes) {
            List<String> args = rt.match(r);
            if (args != null) {
                r.args = args;
                r.open = rt.open;
                return rt.handler;
            }
        }
        return null;
    }

    /** Each route: name, method and the path it answers (for the report and --routes). */
    List<String> describe() {
        List<String> out = new ArrayList<>();
        for (Route rt : routes) out.add(rt.method + " " + rt.path.pattern().replace("\\Q", "").replace("\\E", "")
                + (rt.queryArgs.isEmpty() && rt.queryLiterals.isEmpty() ? "" : " ?" + rt.queryLiterals + rt.queryArgs.keySet()) + "   (" + rt.name
                + (rt.name.startsWith("/") ? ", path in the code" : resources.containsKey(rt.name) ? "" : ", not in res: fallback") + ")");
        return out;
    }

    /** Every &lt;string name=...&gt; in res/values*&#47;*.xml, aapt escapes undone. */
    private static Map<String, String> readStrings(Path resDir) {
        Map<String, String> out = new HashMap<>();
        File[] dirs = resDir == null ? null : resDir.toFile().listFiles(f -> f.getName().equals("values"));
        if (dirs == null) return out;
        for (File dir : dirs) {
            File[] xmls = dir.listFiles(f -> f.getName().endsWith(".xml"));
            if (xmls == null) continue;
            for (File x : xmls) {
                try {
                    NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(x)
                            .getElementsByTagName("string");
                    for (int i = 0; i < list.getLength(); i++) {
                        Element e = (Element) list.item(i);
                        String v = e.getTextContent().trim();
                        if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                        out.put(e.getAttribute("name"), v.replaceAll("\\\\(['\"@?])", "$1"));
                    }
                } catch (Exception ignored) {
                    // a file being written by someone else: skipped this time
                }
            }
        }
        return out;
    }
}
