/*
 * Robolectric tests of the main screen after a login against a per-test AppHost. They cover the
 * account bootstrap into AppDelegate and the local SQLite tables, and which drawer items are
 * visible by licence and by user. Further tests cover navigation and the restored choice, the
 * version check on reaching the foreground, and back with the drawer open. The rest cover
 * organisation and site switches, logout that succeeds or fails, and error reports online and
 * offline. Small helpers read the drawer menu, the fragment in frame_container, nav header texts
 * and table row counts. Work that finishes after an action is awaited with AppHost.idleUntil, a
 * condition and a timeout in milliseconds, before the asserts run.
 */
package com.cyvalix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Fragments.AssetFragment;
import com.cyvalix.mobile.Fragments.AssetScannerFragment;
import com.cyvalix.mobile.Fragments.DashboardWorkorderFragment;
import com.cyvalix.mobile.Fragments.EventsFragment;
import com.cyvalix.mobile.Fragments.NewWorkorderFragment;
import com.cyvalix.mobile.Fragments.NotificationListFragment;
import com.cyvalix.mobile.Fragments.QuotationFragment;
import com.cyvalix.mobile.Fragments.WorkorderCalendarFragment;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class Main2ActivityTest {

    /**
     * Assigned in startServer before each test and stopped in stopServer after it; `base`
     * identifies its request log and records in StubServer.
     */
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
     * The menu is looked up again on each call, so it always belongs to the activity passed in.
     */
    private static Menu drawer(Main2Activity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Returns whatever fragment currently occupies frame_container, or null if none was added.
     */
    private static Fragment shown(Main2Activity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Reads from header view 0 of the drawer. String.valueOf turns a null text into "null", so
     * comparisons fail instead of throwing.
     */
    private static String header(Main2Activity main, int id) {
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        return String.valueOf(((TextView) header.findViewById(id)).getText());
    }

    /**
     * Opens cyvalix.db in the application context, creating it if it is missing, and counts the
     * table's rows. The table name is joined into the SQL, so it is only given fixed names by
     * these tests. count(*) always returns one row, so moveToFirst lands on it.
     */
    private static int rows(String table) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("cyvalix.db", Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void loginBootstrapsTheAccountAndOpensTheDefaultScreen() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // The account data lands after startApp returns, so the test polls up to ten seconds until
        // reading_units_table has rows before checking anything.
        AppHost.idleUntil(() -> rows("reading_units_table") > 0, 10000);

        AppDelegate app = AppDelegate.instance;
        assertEquals("1", app.getValue("organizationId"));
        // The licence is compared as text through String.valueOf, whatever type getValue holds.
        assertEquals("0", String.valueOf(app.getValue("license")));
        assertTrue(String.valueOf(app.getValue("currentuser")).contains("dana@demo.example"));
        assertEquals(2, com.cyvalix.mobile.util.DbHelper.INSTANCE.getSitesCount());
        for (String table : new String[]{"user_table", "group_table", "ticket_status_table", "ticket_category_table",
                "ticket_priority_table", "site_table", "building_table", "basespace_table", "reading_units_table"}) {
            // The table name is the failure message, so a failing case names its table. The test
            // requires more than one row in each table, that is, at least two.
            assertTrue(table, rows(table) > 1);
        }
        assertTrue(String.valueOf(app.getValue("userPermissionMap")).contains("workorder"));
        assertEquals("Dana Reyes", header(main, R.id.username));
        assertEquals("Cyvalix Demo Facilities", header(main, R.id.userOrg));
        // The push instance id was handed to the server for this user.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("POST /api/setup/addmobilesetting")));
        // The bootstrap also fetched the base spaces.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /api/basespace")));
        // Unlicensed organisation, user allowed to see work-order dashboards.
        assertTrue(shown(main) instanceof DashboardWorkorderFragment);
        // The stored key records which screen was opened, and it is what a later start restores.
        assertEquals("woDashBoardFrag", app.getValue("lastSelectedFragment"));
    }

    @Test
    public void drawerFollowsTheLicenceAndTheUsersPermissions() throws Exception {
        // Drawer of the default login, taken straight from the newly started activity.
        Menu lead = drawer(host.startApp(new Intent()));
        // The licence is refused (License 0): licence-gated items stay hidden for every user.
        assertFalse(lead.findItem(R.id.alarms).isVisible());
        assertFalse(lead.findItem(R.id.approvals).isVisible());
        assertFalse(lead.findItem(R.id.attendance).isVisible());
        // The remaining items are not gated by the licence and stay visible.
        assertTrue(lead.findItem(R.id.workorders).isVisible());
        assertTrue(lead.findItem(R.id.asset_assets).isVisible());
        assertTrue(lead.findItem(R.id.events).isVisible());
        assertTrue(lead.findItem(R.id.energy_reports).isVisible());
        assertTrue(lead.findItem(R.id.notification_item).isVisible());
    }

    @Test
    public void aTechnicianSeesOnlyWorkOrderItems() throws Exception {
        // startApp with explicit credentials logs in as a different seeded user.
        Menu tech = drawer(host.startApp(new Intent(), "sam", "Okafor#2026"));
        assertTrue(tech.findItem(R.id.workorders).isVisible());
        assertTrue(tech.findItem(R.id.calendar_maintenance).isVisible());
        // Asset and event items, visible in the other test, are hidden for this user.
        assertFalse(tech.findItem(R.id.asset_assets).isVisible());
        assertFalse(tech.findItem(R.id.asset_scan).isVisible());
        assertFalse(tech.findItem(R.id.events).isVisible());
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndTheChoiceIsRestoredAtTheNextStart() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // Each row holds a menu id, the fragment class it must show and the key stored in
        // lastSelectedFragment. The workorders entry comes last, and it is what the restart below
        // must show.
        Object[][] items = {
                {R.id.wo_db_item, DashboardWorkorderFragment.class, "woDashBoardFrag"},
                {R.id.calendar_maintenance, WorkorderCalendarFragment.class, "calendarFrag"},
                {R.id.events, EventsFragment.class, "eventsFrag"},
                {R.id.asset_assets, AssetFragment.class, "assetsFrag"},
                {R.id.quotation, QuotationFragment.class, "quotationFrag"},
                {R.id.notification_item, NotificationListFragment.class, "notificationFrag"},
                {R.id.workorders, NewWorkorderFragment.class, "workorderFrag"}};
        for (Object[] item : items) {
            // performIdentifierAction triggers the item as a tap would. Settling lets the fragment
            // change apply before shown() reads it.
            drawer(main).performIdentifierAction((Integer) item[0], 0);
            AppHost.settle();
            assertEquals(item[1], shown(main).getClass());
            assertEquals(item[2], AppDelegate.instance.getValue("lastSelectedFragment"));
        }

        // Scan Asset asks for the location first; without it the scanner opens all the same.
        drawer(main).performIdentifierAction(R.id.asset_scan, 0);
        // Choosing Scan Asset requests a permission with request code 1011 instead of opening the
        // scanner straight away.
        assertEquals(1011, shadowOf(main).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, so the location is refused and the scanner must
        // open anyway.
        main.onRequestPermissionsResult(1011, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{-1});
        AppHost.settle();
        assertTrue(shown(main) instanceof AssetScannerFragment);

        // A second activity built by startApp opens NewWorkorderFragment, the last table entry,
        // even though the scanner was shown after it.
        Main2Activity again = host.startApp(new Intent());
        assertTrue(shown(again) instanceof NewWorkorderFragment);
    }

    @Test
    public void comingToTheForegroundAsksTheServerForTheMinimumVersion() throws Exception {
        // The app's process lifecycle, as the merged manifest's provider starts it.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        // The process lifecycle owner must be initialised first, so that startApp can move the
        // process to the foreground.
        host.startApp(new Intent());
        // The version check names the platform in its query.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /newapp/api/checkminversion?platform=android")));
    }

    @Test
    public void backClosesTheOpenDrawerFirst() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer open must not finish the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The drawer slides shut frame by frame (each drawn frame scrolls it on).
        AppHost.idleUntil(() -> {
            // Each poll calls computeScroll to advance the closing slide one step, because no
            // frames are drawn by themselves here.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(Gravity.START);
        }, 3000);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void switchingOrganisationLoadsItsAccountAndLaterRequestsCarryIt() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((View) main.findViewById(R.id.nav_view)).findViewById(R.id.switchOrg).performClick();
        // The latest alert dialog is the organisation picker that the switchOrg click opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView orgs = dialog.findViewById(R.id.orgList);
        // The organisation list fills after the dialog shows, so the test waits for its two rows.
        AppHost.idleUntil(() -> orgs.getChildCount() == 2, 5000);
        orgs.getChildAt(1).performClick();
        // Both the stored organisationId and the header text must change before the test goes on,
        // because they update separately.
        AppHost.idleUntil(() -> "2".equals(AppDelegate.instance.getValue("organizationId"))
                && "Second Site Services".equals(header(main, R.id.userOrg)), 10000);

        assertEquals("Second Site Services", header(main, R.id.userOrg));
        List<String> requests = StubServer.requests(host.base);
        // Only the final recorded request is checked, so the switch must have taken effect for
        // whatever the app sends last.
        assertTrue(requests.get(requests.size() - 1).contains("org=2"));
    }

    @Test
    public void switchingSiteShowsItAndLaterRequestsCarryIt() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // The site switch sits in the drawer header and must be visible before it is clicked.
        View siteSwitch = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.site_switch_layout);
        assertEquals(View.VISIBLE, siteSwitch.getVisibility());
        siteSwitch.performClick();
        // The site chooser is a fragment tagged "Sites" that appears after the click, so the test
        // waits for it before reading its view.
        AppHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Sites") != null, 5000);
        View sheet = main.getSupportFragmentManager().findFragmentByTag("Sites").getView();
        RecyclerView sites = sheet.findViewById(R.id.site_list_rv);
        AppHost.idleUntil(() -> sites.getChildCount() == 2, 5000);
        // The second row is selected, and "done" confirms the choice.
        sites.getChildAt(1).performClick();
        sheet.findViewById(R.id.done).performClick();
        // The wait ends once the header shows the new site and an account request has carried
        // site=42.
        AppHost.idleUntil(() -> "Riverside Plant".equals(header(main, R.id.selected_site_name))
                && StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /newapp/api/account") && r.contains("site=42")), 10000);

        assertEquals("Riverside Plant", header(main, R.id.selected_site_name));
        // The site id is stored as the string "42".
        assertEquals("42", AppDelegate.instance.getValue("currentSite"));
        assertNotNull(AppDelegate.instance.getBaseUrl());
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /newapp/api/account") && r.contains("site=42")));

        AppHost.settle();
        // Opening the work order list after the switch must show only the chosen site's orders.
        // The rows are joined with newlines so that each contains check searches them all.
        drawer(main).performIdentifierAction(R.id.workorders, 0);
        AppHost.settle();
        String rows = String.join("\n", AppStart.rows(main));
        assertTrue(rows.contains("Chiller 2 vibration follow-up"));
        assertFalse(rows.contains("Replace lobby light fittings"));
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheWebLogin() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // The token is kept so the server can be asked, after logout, whether it still accepts it.
        String token = AppDelegate.instance.getAuthToken();
        drawer(main).performIdentifierAction(R.id.logout_item, 0);
        // Logout asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(main::isFinishing, 10000);

        assertTrue(main.isFinishing());
        assertEquals(WebLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The local token is cleared on success.
        assertNull(AppDelegate.instance.getAuthToken());
        HttpURLConnection c = (HttpURLConnection) new URL(host.base + "/newapp/api/account").openConnection();
        // The old token is sent in the same Authorization form the app uses, and a 401 shows that
        // the server ended the session too.
        c.setRequestProperty("Authorization", "Bearer cyvalix " + token);
        assertEquals(401, c.getResponseCode());
    }

    @Test
    public void aFailedLogoutKeepsTheSessionAndSaysSo() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        String token = AppDelegate.instance.getAuthToken();
        // With the server stopped, the logout request fails.
        StubServer.stop(host.base); // the server can't be reached
        drawer(main).performIdentifierAction(R.id.logout_item, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The failure is reported by a toast, which is awaited before the checks.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals(main.getString(R.string.logout_error), ShadowToast.getTextOfLatestToast());
        // The token is unchanged and the activity stays open.
        assertEquals(token, AppDelegate.instance.getAuthToken());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aReportedErrorReachesTheServerButNotWhenOffline() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // Counts the errorLogs records before reporting, so the growth can be detected.
        int before = StubServer.records(host.base, "errorLogs", 1).size();
        main.reportError(AppUtils.INSTANCE.createErrorData("Main2Activity", "java.lang.IllegalStateException: shown in a test"));
        // The report is sent after reportError returns, so the test polls until the record count
        // grows.
        AppHost.idleUntil(() -> StubServer.records(host.base, "errorLogs", 1).size() > before, 5000);
        List<String> logs = StubServer.records(host.base, "errorLogs", 1);
        // The newest record carries the reported message.
        assertTrue(logs.get(logs.size() - 1).contains("shown in a test"));

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.reportError(AppUtils.INSTANCE.createErrorData("Main2Activity", "offline error"));
        // The condition never holds, so this is a fixed half-second wait for any report that might
        // still be sent.
        AppHost.idleUntil(() -> false, 500);
        // The count equals the earlier total, so the offline report never reached the server.
        assertEquals(logs.size(), StubServer.records(host.base, "errorLogs", 1).size());
    }
}
