/*
 * Checks the dashboard screens: which dashboards the toolbar spinner lists, the exact address the
 * WebView loads, the filter script the menu runs, and what the page's JavaScript bridge opens.
 * expected rebuilds the address the app should load: an integration URL carrying the auth token,
 * org and site, with the dashboard page URL-encoded inside it. link turns a spinner entry into the
 * page name by lowercasing it and removing spaces. Each test starts its own host, because one of
 * them needs a seed without dashboard folders; the shared @After stops it.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ShowAllDashboardsActivity;
import com.cyvalix.mobile.activities.ViewReportActivity;
import com.cyvalix.mobile.activities.filters.DeepLinkingFilteredActivity;
import com.cyvalix.mobile.modelClasses.ReportsList;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The work-order, energy and home dashboards: web pages the app builds the address of from the session and its data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class DashboardFragmentTest {

    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Runs the drawer item's handler through the menu and settles so the new fragment loads its
     * page.
     */
    private static void open(Main2Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppHost.settle();
    }

    /**
     * The spinner is looked up inside the toolbar, not in the fragment.
     */
    private static Spinner spinner(Main2Activity main) {
        return main.findViewById(R.id.toolbar).findViewById(R.id.spinner_nav);
    }

    private static List<String> entries(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return out;
    }

    /**
     * Sorts in place and returns the same list, so the asserts do not depend on the order in which
     * the spinner lists its entries.
     */
    private static List<String> sorted(List<String> l) {
        java.util.Collections.sort(l);
        return l;
    }

    /** The seed's link name of the dashboard the spinner shows. */
    private static String link(Spinner spinner) {
        // For example, "Work Order Overview" becomes "workorderoverview", the name used in the
        // page path.
        return String.valueOf(spinner.getSelectedItem()).toLowerCase().replace(" ", "");
    }

    private static WebView page(Main2Activity main) {
        return main.findViewById(R.id.frame_container).findViewById(R.id.graph_webview);
    }

    /** The address a dashboard page is loaded from: the session, then the page with the org's zone, currency and account. */
    private String expected(String link, String account, String module) throws Exception {
        AppDelegate app = AppDelegate.instance;
        // The timezone and currency keep their quotes unencoded in the inner URL, and only the
        // account JSON is encoded there. The whole page URL is then encoded again as serviceurl. A
        // null module leaves out mobileModuleName entirely.
        String page = host.base + "/app/mobiledashboard/" + link + "?timezone=\"Europe/London\"&currency=\"GBP\"&account="
                + URLEncoder.encode(account, "UTF-8") + (module == null ? "" : "&mobileModuleName=\"" + module + "\"");
        // The outer address carries the current auth token, org demo and site -1 ahead of the
        // encoded page.
        return host.base + "/api/integ/loadWebView?authtoken=" + app.getAuthToken() + "&currentOrg=demo&currentSite=-1&serviceurl="
                + URLEncoder.encode(page, "UTF-8");
    }

    @Test
    public void theWorkOrderAndEnergyDashboardsLoadTheChosenPageFromTheSession() throws Exception {
        host = AppHost.start(false);
        Main2Activity main = host.startApp(new Intent());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashboardWorkorderFragment);
        // Sorting makes the check independent of the spinner's order.
        assertEquals(List.of("Technician Load", "Work Order Overview"), sorted(entries(spinner(main))));
        // The work-order dashboard passes the workorder module, while the energy dashboards below
        // pass none.
        assertEquals(expected(link(spinner(main)), "{\"org\":{\"id\":1}}", "workorder"), shadowOf(page(main)).getLastLoadedUrl());

        open(main, R.id.energy_db_item);
        assertEquals(List.of("Chiller Plant", "Site Energy"), sorted(entries(spinner(main))));
        assertEquals(expected(link(spinner(main)), "{\"org\":{\"id\":1}}", null), shadowOf(page(main)).getLastLoadedUrl());
        // Picking the second entry must reload the page for that dashboard's own link.
        spinner(main).setSelection(1);
        AppHost.settle();
        assertEquals(expected(link(spinner(main)), "{\"org\":{\"id\":1}}", null), shadowOf(page(main)).getLastLoadedUrl());
        // The page's filter, from the menu.
        shadowOf(main).clickMenuItem(R.id.db_filter);
        // The menu item only runs this exact script in the page; it opens no screen of its own.
        assertEquals("javascript: openDashboardFilterPopover()", shadowOf(page(main)).getLastEvaluatedJavascript());
    }

    @Test
    public void thePageOpensAReportAFilteredListOrAnOutsideLinkThroughTheBridge() throws Exception {
        host = AppHost.start(false);
        Main2Activity main = host.startApp(new Intent());
        open(main, R.id.energy_db_item);
        // The object the fragment registered under the name JSReceiver, called here as the page's
        // script would call it.
        DashboardFragment.JsReceiver bridge = (DashboardFragment.JsReceiver) shadowOf(page(main)).getJavascriptInterface("JSReceiver");

        // The report's id 562 and operator 28 must come back as numbers, and the start date as the
        // first string of the value array.
        bridge.sendData("{\"reportId\":\"562\",\"title\":\"Open by priority\",\"dateFilter\":{\"operatorId\":\"28\",\"value\":[\"1796000000000\",\"1796900000000\"]}}", "Open by priority");
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewReportActivity.class.getName(), report.getComponent().getClassName());
        ReportsList chosen = report.getParcelableExtra("reportObj");
        assertEquals(562, chosen.getReportId());
        assertEquals(28, chosen.getDateOperatorId());
        assertEquals("1796000000000", chosen.getStartDate());

        bridge.sendData("{\"moduleName\":\"newreadingalarm\",\"type\":\"view\",\"viewName\":\"active\",\"viewDisplayName\":\"Active Alarms\"}");
        // A view of a module with a list opens the filtered list with that module and view name.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(DeepLinkingFilteredActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("newreadingalarm", list.getStringExtra("moduleName"));
        assertEquals("active", list.getStringExtra("viewName"));
        // A module the app has no list for opens nothing.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The queue was drained just before, so a null next activity means this call started
        // nothing.
        bridge.sendData("{\"moduleName\":\"energydata\",\"type\":\"view\",\"viewName\":\"all\"}");
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        bridge.sendData("{\"path\":\"https://example.org/energy\",\"type\":\"external\"}");
        // An external path opens as an ACTION_VIEW intent on the given address.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/energy", link.getDataString());
    }

    @Test
    public void aReportWithNoDateFilterFromThePageOpensNothing() throws Exception {
        host = AppHost.start(false);
        Main2Activity main = host.startApp(new Intent());
        open(main, R.id.energy_db_item);
        DashboardFragment.JsReceiver bridge = (DashboardFragment.JsReceiver) shadowOf(page(main)).getJavascriptInterface("JSReceiver");
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The same report without a dateFilter must start no activity; the queue was drained just
        // before.
        bridge.sendData("{\"reportId\":\"562\",\"title\":\"Open by priority\"}", "Open by priority");
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theHomeDashboardShowsTheOnePickedFromTheList() throws Exception {
        host = AppHost.start(false);
        Main2Activity main = host.startApp(new Intent());
        // Only a licensed organisation's drawer has the item: the screen the app restores at its next start.
        AppDelegate.instance.storeValue("lastSelectedFragment", "homeDashboardFrag");
        main = host.startApp(new Intent());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DashboardHomeFragment);
        assertEquals(List.of("Work Order Overview"), entries(spinner(main)));
        // The unlicensed organisation's licence goes to the page with the account.
        assertEquals(expected("workorderoverview", "{\"org\":{\"id\":1}, \"License\":0}", null), shadowOf(page(main)).getLastLoadedUrl());

        // A touch-up event on the spinner makes the app start the dashboard list for result.
        spinner(main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShowAllDashboardsActivity.class.getName(), asked.intent.getComponent().getClassName());
        ShowAllDashboardsActivity list = Robolectric.buildActivity(ShowAllDashboardsActivity.class, asked.intent).setup().get();
        AppHost.settle();
        ExpandableListView groups = list.findViewById(R.id.expandableListView);
        // Group 1 is expanded first so its children have flat positions; child 1 of group 1 is the
        // dashboard picked.
        groups.expandGroup(1);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        assertTrue(list.isFinishing());
        // The list's result is passed back to the main screen by hand, since Robolectric does not
        // route it; the spinner then holds only the chosen dashboard.
        shadowOf(main).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppHost.settle();
        assertEquals(List.of("Chiller Plant"), entries(spinner(main)));
        // The picked dashboard's page is loaded with the same account as before.
        assertEquals(expected("chillerplant", "{\"org\":{\"id\":1}, \"License\":0}", null), shadowOf(page(main)).getLastLoadedUrl());
    }

    @Test
    public void withNoDashboardsTheNoDataViewShows() throws Exception {
        JsonObject seed = AppHost.seed();
        // Removing every dashboard folder from the seed leaves the app no dashboards to list.
        seed.remove("dashboardFolders");
        host = AppHost.start(seed);
        Main2Activity main = host.startApp(new Intent());
        open(main, R.id.energy_db_item);
        View noData = main.findViewById(R.id.frame_container).findViewById(R.id.noData_db);
        // The no-data view shows and the web page is hidden, so no blank page is left on screen.
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, page(main).getVisibility());
    }
}
