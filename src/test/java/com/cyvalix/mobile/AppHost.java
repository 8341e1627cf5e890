package com.cyvalix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvalix.mobile.faciliocore.LoginActivity;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.stubserver.StubServer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/**
 * The app's host for tests and the start command: starts the server replacement in-process,
 * plays the browser for the web login, and idles the main looper until a condition holds.
 */
public final class AppHost {

    public final String base;

    /** Where requests for the app's default server (LoginActivity.defaultBaseUrl) go: this machine's server. */
    private static volatile String defaultServer;

    private AppHost(String base) {
        this.base = base;
        defaultServer = base;
        mapDefaultServer();
        // The app keeps static state across activities; a test starts from a fresh application.
        HttpApiClient.setBaseUrl(null);
        HttpApiClient.setUnauthorized(false);
        HttpApiClient.setApiDisabled(false);
        // FileProvider keeps the file roots of the first test's (deleted) folders: let it read this test's.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Singletons made in an earlier test keep that test's application: point them at this one.
        AppDelegate app = AppDelegate.instance;
        for (Class<?> c : new Class<?>[]{com.cyvalix.mobile.util.async.ApiRequests.class, com.cyvalix.mobile.util.AppUtils.class,
                com.cyvalix.mobile.util.DbHelper.class, com.cyvalix.mobile.util.JsonParser.class,
                com.cyvalix.mobile.util.ProgressDialogHelper.class}) {
            Object owner = c.isEnum() ? c.getEnumConstants()[0] : null;
            for (Field f : c.getDeclaredFields()) {
                boolean dialog = android.app.Dialog.class.isAssignableFrom(f.getType());
                Object value = f.getType() == AppDelegate.class ? app
                        : f.getType() == android.content.ContentResolver.class ? app.getContentResolver()
                        : f.getName().equals("workOrderDao") ? app.getWorkOrderDao() : null;
                if ((value == null && !dialog) || (owner == null) != java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    f.set(owner, value);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The host's name lookup: the app's default server is this machine (as the browser's is in browserLogin). */
    private static void mapDefaultServer() {
        try {
            Field f = com.cyvalix.mobile.util.async.ApiClient.class.getDeclaredField("client");
            f.setAccessible(true);
            okhttp3.OkHttpClient.Builder client = (okhttp3.OkHttpClient.Builder) f.get(com.cyvalix.mobile.util.async.ApiClient.getInstance());
            for (okhttp3.Interceptor i : client.interceptors()) if (i instanceof DefaultServer) return;
            client.interceptors().add(0, new DefaultServer());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class DefaultServer implements okhttp3.Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            okhttp3.Request asked = chain.request();
            if (!asked.url().host().equals(okhttp3.HttpUrl.get(LoginActivity.defaultBaseUrl).host())) return chain.proceed(asked);
            okhttp3.HttpUrl to = okhttp3.HttpUrl.get(defaultServer);
            return chain.proceed(asked.newBuilder().url(asked.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
        }
    }

    public static AppHost start(boolean maintenance) throws Exception {
        return new AppHost(StubServer.start(0, maintenance));
    }

    /** Starts the server replacement with other records (a seed file of the same form as stubs/server/seed.json). */
    public static AppHost start(java.nio.file.Path seed) throws Exception {
        return new AppHost(StubServer.start(0, false, seed));
    }

    /** The records of stubs/server/seed.json, for a test to change and start the server on. */
    public static com.google.gson.JsonObject seed() throws Exception {
        return com.google.gson.JsonParser.parseReader(new java.io.FileReader("stubs/server/seed.json")).getAsJsonObject();
    }

    /** Starts the server replacement on these records. */
    public static AppHost start(com.google.gson.JsonObject seed) throws Exception {
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        return start(file);
    }

    /** Lets the app's background requests finish and their results arrive, then stops the server. */
    public void stop() {
        settle();
        StubServer.stop(base);
        // Room's database is one per process: the next test's application opens its own, so that
        // this test's screens, still observing it, are not told of the next test's writes.
        try {
            Field db = com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase.class.getDeclaredField("INSTANCE");
            db.setAccessible(true);
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server again on the same address (its sessions are gone), in or out of maintenance. */
    public void restart(boolean maintenance) throws Exception {
        settle();
        StubServer.stop(base);
        StubServer.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)), maintenance);
    }

    /** Runs the main looper until the app's background tasks and requests are done and their results shown. */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        okhttp3.Dispatcher calls = com.cyvalix.mobile.util.async.ApiClient.getInstance().getClient().dispatcher();
        for (int quiet = 0; quiet < 3; ) {
            idleUntil(() -> false, 100);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && calls.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    public String[] seedLogin() {
        return StubServer.seedLogin(base);
    }

    /** Signs the seed user in on the server and stores the session as the login does. */
    public void signIn() throws Exception {
        String[] seed = seedLogin();
        AppDelegate.instance.storeValue("authToken", StubServer.login(base, seed[0], seed[1]));
        AppDelegate.instance.storeValue("baseUrl", base);
    }

    /** Runs the main looper until the condition holds or ms pass; returns whether it holds. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // The clock moves on with the wall clock, so frame callbacks and delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper until the app starts an activity of the class (any other started meanwhile is passed over). */
    public static Intent started(Class<? extends Activity> type, long ms) {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = app.getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        }, ms);
        return found[0];
    }

    /** The URL the login screen opened (in its web view: the host has no Chrome). */
    public static String loginUrl(LoginActivity login) {
        WebView web = login.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The browser's part: opens the page the app asked for on this server, posts the user name and
     * password, and returns the redirect's Location (cyvalix://login?token=...), or null when the
     * server answers with the page again (wrong password).
     */
    public String browserLogin(String appUrl, String user, String password) throws Exception {
        Uri asked = Uri.parse(appUrl);
        String page = base + asked.getEncodedPath() + (asked.getEncodedQuery() == null ? "" : "?" + asked.getEncodedQuery());
        HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
        String form = read(get);
        if (get.getResponseCode() != 200 || !form.contains("<form")) {
            throw new IllegalStateException("No login page at " + page);
        }
        String action = form.replaceAll("(?s).*<form[^>]*action=\"([^\"]*)\".*", "$1");
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(page), action).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = "username=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        try (OutputStream os = post.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = post.getResponseCode();
        read(post);
        return code == 302 ? post.getHeaderField("Location") : null;
    }

    /** Hands the redirect to the login screen as the browser does: a VIEW intent for the cyvalix link. */
    public static void handRedirect(ActivityController<LoginActivity> login, String location) {
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
    }

    /**
     * From a started WebLoginActivity: runs the LoginActivity it asked for, signs in through the
     * browser, gives the login result back to WebLoginActivity, and returns the intent it then
     * started (null when the server refused the user).
     */
    public Intent webLogin(Activity webLogin, String user, String password) throws Exception {
        Intent asked = shadowOf(webLogin).getNextStartedActivityForResult().intent;
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, asked).setup();
        String location = browserLogin(loginUrl(login.get()), user, password);
        if (location == null) return null;
        handRedirect(login, location);
        shadowOf(webLogin).receiveResult(asked, shadowOf(login.get()).getResultCode(), shadowOf(login.get()).getResultIntent());
        return shadowOf(webLogin).getNextStartedActivity();
    }

    /** Starts SplashActivity; if it asks for the web login, signs the seed user in. Returns the
     *  main screen, created and resumed, with the account loaded when a login happened. */
    public Main2Activity startApp(Intent splashIntent) throws Exception {
        String[] seed = seedLogin();
        return startApp(splashIntent, seed[0], seed[1]);
    }

    public Main2Activity startApp(Intent splashIntent, String user, String password) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(WebLoginActivity.class.getName())) {
            Activity web = Robolectric.buildActivity(WebLoginActivity.class, next).setup().get();
            next = webLogin(web, user, password);
        }
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        settle();
        return main;
    }

    /**
     * The push service's part (no Google services here): FirebaseInstanceId hands out a fixed
     * local instance id at once. Tests use it with
     * {@code @Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")}.
     */
    @Implements(FirebaseInstanceId.class)
    public static class PushHost {
        public static final String INSTANCE_ID = "local-push-instance";

        @Implementation
        protected static FirebaseInstanceId getInstance() throws ClassNotFoundException {
            return Shadow.newInstance(FirebaseInstanceId.class,
                    new Class<?>[]{FirebaseApp.class, Class.forName("com.google.firebase.iid.Metadata"), Executor.class,
                            Executor.class, Provider.class, Provider.class, FirebaseInstallationsApi.class},
                    new Object[7]);
        }

        @Implementation
        protected void __constructor__(FirebaseApp app, @ClassName("com.google.firebase.iid.Metadata") Object metadata,
                                       Executor tasks, Executor fileIo, Provider<?> agent, Provider<?> heartBeat,
                                       FirebaseInstallationsApi installations) {
        }

        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            return Tasks.forResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return INSTANCE_ID;
                }

                @Override
                public String getToken() {
                    return INSTANCE_ID;
                }
            });
        }
    }

    private static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
