/*
 * Robolectric tests of SplashActivity, which finishes on start and routes to the next screen. The
 * splash helper builds it with a launch intent, asserts it is finishing and returns the intent it
 * started; link makes a VIEW intent for a path. The tests cover no session leading to the web
 * login, a stored session restoring the token and base URL, the session kept or dropped after a
 * version change depending on the stored database version, deep links mapped to summary, list,
 * report and asset screens, and an empty query.
 */
package com.cyvalix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.Fragments.AssetFragment;
import com.cyvalix.mobile.activities.FilteredWoAlListFromAssetActivity;
import com.cyvalix.mobile.activities.WebviewNotification;
import com.cyvalix.mobile.activities.alarmsummary.controller.AlarmSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class SplashActivityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Every route is checked through the single activity the splash starts next.
     */
    private static Intent splash(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Only the path of the link differs between cases; the host part is fixed.
     */
    private static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example" + path));
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutASessionTheWebLoginOpens() {
        // With no stored session, the web login opens.
        assertEquals(WebLoginActivity.class.getName(), target(splash(new Intent())));
    }

    @Test
    public void aStoredSessionOpensTheMainScreenWithItsTokenAndBaseUrl() throws Exception {
        host.startApp(new Intent());
        String token = AppDelegate.instance.getAuthToken();
        // The in-memory base URL is pointed at a closed port. The splash must then restore
        // host.base from what the login stored.
        HttpApiClient.setBaseUrl("http://127.0.0.1:1");

        Intent next = splash(new Intent());
        assertEquals(Main2Activity.class.getName(), target(next));
        assertEquals(host.base, HttpApiClient.getBaseUrl());
        // The main screen built from the splash's intent loads the account, so the token is
        // unchanged and the header shows the user.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        AppHost.settle();
        assertEquals(token, AppDelegate.instance.getAuthToken());
        android.view.View header = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Dana Reyes", ((android.widget.TextView) header.findViewById(R.id.username)).getText().toString());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void afterAVersionChangeTheSessionSurvivesOnlyWithTheDatabaseAt63() throws Exception {
        host.startApp(new Intent());
        // A changed app_version with the database version left as stored still opens the main
        // screen.
        AppDelegate.instance.storeValue("app_version", "0");
        assertEquals(Main2Activity.class.getName(), target(splash(new Intent())));

        AppDelegate.instance.storeValue("app_version", "0");
        // With dbversion set to 62, the same version change drops the session and opens the web
        // login.
        AppDelegate.instance.storeValue("dbversion", 62);
        assertEquals(WebLoginActivity.class.getName(), target(splash(new Intent())));
        // Settling lets the logout call go out before the request log is searched.
        AppHost.settle();
        // The old session's push instance is logged out on the server.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.contains("logout?instanceId=" + AppHost.PushHost.INSTANCE_ID)));
    }

    @Test
    public void aLinkOpensTheScreenItMapsTo() throws Exception {
        host.startApp(new Intent());

        Intent summary = splash(link("/app/wo/orders/summary/12"));
        assertEquals(WorkorderSummaryActivity.class.getName(), target(summary));
        // A summary link passes the full URL and an is_from_deep_link flag to the summary screen.
        assertTrue(summary.getBooleanExtra("is_from_deep_link", false));
        assertEquals("https://app.example/app/wo/orders/summary/12", summary.getStringExtra("deep_link_url"));

        assertEquals(AlarmSummaryActivity.class.getName(), target(splash(link("/app/fa/alarms/all/newsummary/5"))));

        // The search parameter arrives percent-decoded in filteredParams, and the path segment
        // after "orders" becomes viewName. The page parameter is not checked.
        Intent filtered = splash(link("/app/wo/orders/open?search=%7B%22status%22%7D&page=2"));
        assertEquals(FilteredWoAlListFromAssetActivity.class.getName(), target(filtered));
        assertEquals("workorder", filtered.getStringExtra("moduleName"));
        assertEquals("Filtered Work Orders", filtered.getStringExtra("fromAssetName"));
        assertEquals("open", filtered.getStringExtra("viewName"));
        assertEquals("{\"status\"}", filtered.getStringExtra("filteredParams"));
        assertTrue(filtered.getBooleanExtra("isFromAssetSummary", false));

        // A reports link opens WebviewNotification.
        assertEquals(WebviewNotification.class.getName(), target(splash(link("/app/reports/energy/9"))));

        Intent list = splash(link("/app/at/assets/all"));
        assertEquals(Main2Activity.class.getName(), target(list));
        // An asset list link goes through Main2Activity, which shows AssetFragment with the
        // module, view name and deep-link flag as arguments.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, list).setup().get();
        AppHost.settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof AssetFragment);
        assertEquals("asset", shown.getArguments().getString("moduleName"));
        assertEquals("all", shown.getArguments().getString("viewName"));
        assertTrue(shown.getArguments().getBoolean("isFromDeepLink"));
    }

    @Test
    public void aListLinkWithAnEmptyQueryOpensTheUnfilteredList() throws Exception {
        host.startApp(new Intent());

        Intent filtered = splash(link("/app/wo/orders/open?"));
        assertEquals(FilteredWoAlListFromAssetActivity.class.getName(), target(filtered));
        assertEquals("open", filtered.getStringExtra("viewName"));
        // With a bare "?", filteredParams is an empty string rather than null, and the list opens
        // unfiltered.
        assertEquals("", filtered.getStringExtra("filteredParams"));
    }
}
