/*
 * Starts a loopback HttpServer on a free port, points HttpApiClient at it, and records the method,
 * path, headers and body of each request, answering every one with {"responseCode":0}. The tests
 * call the client's get, post and postWithAuth variants and compare the recorded requests with
 * what the stored token, organization id, site and domain should produce. startRecorder stores
 * tok-1 and organization 7 before any call. stopRecorder sets the base URL back to null and the
 * disabled flag to false, then stops the server and the host.
 */
package com.cyvalix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalix.mobile.AppHost;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What HttpApiClient sends, seen by a tiny local HTTP server that records each request. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiClientTest {

    /**
     * One recorded request. The handler fills it on the server's own thread, and the test reads it
     * after the client call has returned.
     */
    static final class Seen {
        String method, path, body;
        Headers headers;
    }

    private AppHost host;
    private HttpServer server;
    private String base;
    private final List<Seen> seen = new ArrayList<>();

    @Before
    public void startRecorder() throws Exception {
        host = AppHost.start(false); // resets the app's static request state for this application
        // Port 0 lets the system choose a free port, which is read back below to build base. A
        // backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            Seen s = new Seen();
            s.method = ex.getRequestMethod();
            s.path = ex.getRequestURI().toString();
            s.headers = ex.getRequestHeaders();
            // The body is read completely before answering and kept as UTF-8 text, so it can be
            // compared directly with what was posted.
            s.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler thread and the test thread both touch seen, so additions are made under
            // its lock.
            synchronized (seen) {
                seen.add(s);
            }
            byte[] out = "{\"responseCode\":0}".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the bytes written, so the client receives the whole body.
            // The first test expects get to return exactly this text.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpApiClient.setBaseUrl(base);
        HttpApiClient.setApiDisabled(false);
        // These values feed the headers checked below: tok-1 appears as "Bearer cyvalix tok-1",
        // and 7L as the X-Org-Id value "7".
        AppDelegate.instance.storeValue("authToken", "tok-1");
        AppDelegate.instance.storeValue("organizationId", 7L);
    }

    @After
    public void stopRecorder() {
        HttpApiClient.setBaseUrl(null);
        HttpApiClient.setApiDisabled(false);
        server.stop(0);
        host.stop();
    }

    @Test
    public void getSendsTheAppHeadersToThePathUnderTheBaseUrl() throws Exception {
        // getAccountUrl() gives a path. The recorded path /newapp/api/account shows the client
        // sent it under base.
        assertEquals("{\"responseCode\":0}", HttpApiClient.get(ApiUrls.INSTANCE.getAccountUrl()));
        // Stored only after the first request. The first request therefore has X-current-site "-1"
        // and no X-Current-Org, while the second carries "42" and "demo".
        AppDelegate.instance.storeValue("currentSite", "42");
        AppDelegate.instance.storeValue("domainName", "demo");
        // A full URL with an explicit token. The recorded Authorization shows tok-2 is used
        // instead of the stored tok-1.
        HttpApiClient.get(base + "/newapp/api/v2/tasks/list/5", "tok-2");

        Seen first = seen.get(0);
        assertEquals("GET", first.method);
        assertEquals("/newapp/api/account", first.path);
        assertEquals("Bearer cyvalix tok-1", first.headers.getFirst("Authorization"));
        assertEquals("android", first.headers.getFirst("X-Device-Type"));
        // The expected version comes from the installed package's versionCode, so the check
        // follows whatever the build declares.
        String version = String.valueOf(AppDelegate.instance.getPackageManager()
                .getPackageInfo(AppDelegate.instance.getPackageName(), 0).versionCode);
        assertEquals(version, first.headers.getFirst("X-App-Version"));
        assertEquals("7", first.headers.getFirst("X-Org-Id"));
        assertEquals("-1", first.headers.getFirst("X-current-site"));
        assertFalse(first.headers.containsKey("X-Current-Org"));

        Seen second = seen.get(1);
        assertEquals("/newapp/api/v2/tasks/list/5", second.path);
        assertEquals("Bearer cyvalix tok-2", second.headers.getFirst("Authorization"));
        assertEquals("42", second.headers.getFirst("X-current-site"));
        assertEquals("demo", second.headers.getFirst("X-Current-Org"));
    }

    @Test
    public void postOmitsAuthorizationAndPostWithAuthCarriesIt() {
        // post sends no Authorization even though tok-1 is stored. postWithAuth without a token
        // uses tok-1, and with one it uses the token given.
        HttpApiClient.post("/api/integ/faciliosubmit", "{\"user\":\"dana\"}");
        HttpApiClient.postWithAuth("/newapp/api/v2/tasks/add", "{\"a\":1}");
        HttpApiClient.postWithAuth("/newapp/api/v2/tasks/add", "tok-3", "{\"a\":2}");
        // Once the API is disabled, get gives null and sends nothing. That is why exactly three
        // requests are recorded, not four.
        HttpApiClient.setApiDisabled(true);
        assertNull(HttpApiClient.get("/newapp/api/account"));

        assertEquals(3, seen.size());
        assertEquals("POST", seen.get(0).method);
        assertEquals("{\"user\":\"dana\"}", seen.get(0).body);
        // startsWith allows a charset parameter after the media type.
        assertTrue(seen.get(0).headers.getFirst("Content-Type").startsWith("application/json"));
        assertFalse(seen.get(0).headers.containsKey("Authorization"));
        assertEquals("Bearer cyvalix tok-1", seen.get(1).headers.getFirst("Authorization"));
        assertEquals("{\"a\":1}", seen.get(1).body);
        assertEquals("Bearer cyvalix tok-3", seen.get(2).headers.getFirst("Authorization"));
        assertEquals("{\"a\":2}", seen.get(2).body);
    }
}
