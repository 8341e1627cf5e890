/*
 * Exercises the reports screen from the drawer's energy_reports item: sorting the folders,
 * switching between list and grid, and searching them. It then opens a folder in
 * ShowReportsListActivity and a report in ViewReportActivity, whose WebView URL is checked for the
 * report id and a whole-year date filter. The helper names reads the visible row names, and
 * started builds the next activity that an intent asked for and settles it. Two failure cases
 * check that a failed pull-to-refresh keeps the folders, and that a failed load delivered after
 * the fragment is removed does not finish the activity.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ShowReportsListActivity;
import com.cyvalix.mobile.activities.ViewReportActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Report folders (drawer "Reports", shown by the energy VIEW_REPORTS permission), a folder's reports, and a report's page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class ReportsFragmentTest {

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
     * Only attached children are read, in child order, so rows scrolled off screen are left out.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.report_list_name)).getText()));
        return out;
    }

    /**
     * This waits up to 3000 ms for the intent, fails with the class name if none came, then builds
     * and sets up the activity and settles so that its loads finish.
     */
    private static <T extends Activity> T started(Class<T> type) {
        Intent next = AppHost.started(type, 3000);
        assertNotNull(type.getSimpleName(), next);
        T activity = Robolectric.buildActivity(type, next).setup().get();
        AppHost.settle();
        return activity;
    }

    @Test
    public void listsSortsSwitchesAndSearchesTheFoldersThenOpensAReport() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.energy_reports, 0);
        AppHost.settle();
        RecyclerView folders = main.findViewById(R.id.reports_recycler);
        assertEquals(List.of("Assets", "Work Orders"), names(folders));

        // Tapping part2 reverses the folder order.
        main.findViewById(R.id.part2).performClick();
        AppHost.settle();
        assertEquals(List.of("Work Orders", "Assets"), names(folders));

        // The menu switches between the list and the grid.
        boolean grid = folders.getLayoutManager() instanceof GridLayoutManager;
        // The check compares against the layout seen before the tap, so it holds whichever layout
        // is the default.
        shadowOf(main).clickMenuItem(R.id.reports_toggle_view);
        AppHost.settle();
        assertEquals(!grid, folders.getLayoutManager() instanceof GridLayoutManager);

        // The search narrows the list; a tap opens the folder shown at that row.
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.reports_search).getActionView();
        // With submit false the query filters as it is typed, and lowercase "asset" still keeps
        // "Assets".
        search.setQuery("asset", false);
        AppHost.settle();
        assertEquals(List.of("Assets"), names(folders));
        // After the search, child 0 is the only remaining row.
        folders.getChildAt(0).performClick();
        ShowReportsListActivity folder = started(ShowReportsListActivity.class);
        assertEquals("Assets", String.valueOf(((Toolbar) folder.findViewById(R.id.toolbar)).getTitle()));
        RecyclerView reports = folder.findViewById(R.id.rv_reports);
        assertEquals(List.of("Assets by category", "Downtime by asset"), names(reports));

        reports.getChildAt(0).performClick();
        ViewReportActivity report = started(ViewReportActivity.class);
        assertEquals("Assets by category", String.valueOf(((Toolbar) report.findViewById(R.id.toolbar)).getTitle()));
        // The report's own range: "this year" (operator 44), from its first to its last day.
        Calendar year = Calendar.getInstance();
        // clear() resets every field, so the value is local midnight on 1 January with no time of
        // day carried over.
        year.clear();
        year.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.JANUARY, 1);
        long start = year.getTimeInMillis();
        // One year on, minus 1 ms below, gives the last millisecond of 31 December.
        year.add(Calendar.YEAR, 1);
        // The URL is decoded twice because the report parameters are percent-encoded twice within
        // it.
        String url = URLDecoder.decode(URLDecoder.decode(shadowOf((WebView) report.findViewById(R.id.graph_webview)).getLastLoadedUrl(), "UTF-8"), "UTF-8");
        assertTrue(url, url.startsWith(host.base + "/api/integ/loadWebView?authtoken="));
        assertTrue(url, url.contains("/app/mobilereport?hidetabular=true") && url.contains("&reportId=565&"));
        assertTrue(url, url.contains("&dateFilter={\"operatorId\":44,\"value\":[" + start + "," + (year.getTimeInMillis() - 1) + "]}"));
    }

    @Test
    public void aFailedPullStopsTheSpinnerAndKeepsTheFolders() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.energy_reports, 0);
        AppHost.settle();
        RecyclerView folders = main.findViewById(R.id.reports_recycler);
        assertEquals(List.of("Assets", "Work Orders"), names(folders));

        // The server is stopped after the folders have loaded, so only the refresh fails.
        com.cyvalix.stubserver.StubServer.stop(host.base); // the server can't be reached
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = main.findViewById(R.id.sr_reports);
        // Setting the spinner on first lets the check below show that the failure turns it off.
        refresh.setRefreshing(true);
        // The pull helper shared with NewAlarmFragmentTest fires the refresh as a swipe would.
        NewAlarmFragmentTest.pull(refresh);
        AppHost.settle();
        assertFalse(refresh.isRefreshing());
        assertTrue(folders.isShown());
        assertEquals(List.of("Assets", "Work Orders"), names(folders));
    }

    @Test
    public void aFailedLoadThatAnswersAfterTheScreenIsLeftIsDropped() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // The server is stopped before the screen opens, so its first load fails.
        com.cyvalix.stubserver.StubServer.stop(host.base); // the server can't be reached
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.energy_reports, 0);
        androidx.fragment.app.FragmentManager screens = main.getSupportFragmentManager();
        // Running pending transactions attaches the fragment, so its load is sent.
        screens.executePendingTransactions();
        // The loop waits until the app's shared OkHttp client has no call still running, which
        // means the failed call has returned.
        okhttp3.Dispatcher calls = com.cyvalix.mobile.util.async.ApiClient.getInstance().getClient().dispatcher();
        while (calls.runningCallsCount() > 0) Thread.sleep(20);
        // The screen is left before its failed load is handled.
        for (androidx.fragment.app.Fragment shown : screens.getFragments()) {
            // commitNow removes the fragment at once, before settling lets the failure be handled.
            if (shown instanceof ReportsFragment) screens.beginTransaction().remove(shown).commitNow();
        }
        AppHost.settle();
        // The late failure must not close the main activity.
        assertFalse(main.isFinishing());
    }
}
