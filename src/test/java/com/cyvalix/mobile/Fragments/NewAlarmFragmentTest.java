/*
 * Robolectric tests of the alarm list, reached through the drawer's alarms item, running against a
 * stub server seeded with alarms of set subjects and severities. They check which alarms the
 * active view shows and their badge colours, that a pull-to-refresh issues exactly one more
 * request, and that choosing a view in the picker activity reloads the list. Two more tests check
 * paging in pages of 40 and that a full page shows its last row. Every test edits the seed, starts
 * the host, then calls openAlarms. Request checks read the stub server's recorded request log
 * through alarmRequests, which keeps the order the requests arrived in.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The alarm list, opened from behind the licence gate by the drawer's own item handler. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class NewAlarmFragmentTest {

    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Starts the app with an empty intent and picks the drawer's alarms item; it must follow
     * AppHost.start, since it uses host.
     */
    private Main2Activity openAlarms() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.alarms, 0);
        AppHost.settle();
        return main;
    }

    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subject = list.getChildAt(i).findViewById(R.id.al_subject);
            // Children without an al_subject view are skipped, so only alarm rows are collected.
            if (subject != null) out.add(String.valueOf(subject.getText()));
        }
        return out;
    }

    /** The colours the rows' severity badges show. */
    private static List<Integer> badges(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View badge = list.getChildAt(i).findViewById(R.id.al_severity);
            // A child without the badge view adds no colour, which keeps this list aligned with
            // rows().
            if (badge != null) out.add(((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
        }
        return out;
    }

    /** Pulls the list down: runs the refresh listener the screen registered. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Reads SwipeRefreshLayout's private listener field by name and calls it directly,
        // skipping the gesture and animation; if the library renames that field, getDeclaredField
        // throws NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private List<String> alarmRequests() {
        List<String> out = new ArrayList<>();
        // Only GET requests for alarm view lists are kept, in arrival order, so index 0 is the
        // screen's first load and the last entry is the latest.
        for (String r : StubServer.requests(host.base)) if (r.startsWith("GET /newapp/api/v2/alarms/view/")) out.add(r);
        return out;
    }

    @Test
    public void listsTheActiveViewRefreshesAndSwitchesView() throws Exception {
        // Alarms of its own (Critical, Minor, Clear) and an alarm view of its own: the cleared alarms.
        JsonObject seed = AppHost.seed();
        JsonArray alarms = seed.getAsJsonArray("alarms");
        alarms.get(0).getAsJsonObject().addProperty("subject", "Boiler 3 flame failure");
        alarms.get(1).getAsJsonObject().addProperty("subject", "Cold room door ajar");
        // Giving the second alarm severity id 113 makes its badge show the minor colour checked
        // below.
        alarms.get(1).getAsJsonObject().add("severity", JsonParser.parseString("{\"id\":113}"));
        alarms.get(2).getAsJsonObject().addProperty("subject", "Lift 2 door fault cleared");
        // Adds a server-side alarm view in a "History" group whose filter keeps only alarms of
        // severity Clear; the picker loop below looks for its display name, "Resolved Alarms".
        seed.getAsJsonArray("views").add(JsonParser.parseString("{\"id\":7201,\"moduleName\":\"alarm\",\"group\":\"history\",\"groupDisplayName\":\"History\","
                + "\"name\":\"resolved\",\"displayName\":\"Resolved Alarms\",\"sequenceNumber\":3,\"filter\":{\"severity.severity\":{\"value\":[\"Clear\"],\"operator\":\"is\"}}}"));
        host = AppHost.start(seed);
        Main2Activity main = openAlarms();
        RecyclerView list = main.findViewById(R.id.rv_alarms);
        // The active view lists the first two alarms; the third, "Lift 2 door fault cleared",
        // appears only once the Resolved Alarms view is chosen.
        assertEquals(List.of("Boiler 3 flame failure", "Cold room door ajar"), rows(list));
        assertEquals(List.of(main.getColor(R.color.severity_critical), main.getColor(R.color.severity_minor)), badges(list));
        assertEquals(2, list.getAdapter().getItemCount());
        // The first list load asks the active view for page 1 with 40 per page.
        assertTrue(alarmRequests().get(0).contains("/view/active?page=1&perPage=40"));

        SwipeRefreshLayout refresh = main.findViewById(R.id.sr_alarms);
        int before = alarmRequests().size();
        pull(refresh);
        AppHost.settle();
        // One refresh adds exactly one alarm-list request to the log.
        assertEquals(before + 1, alarmRequests().size());

        // The view picker lists the server's alarm views; "Resolved Alarms" shows the cleared alarm alone.
        main.findViewById(R.id.toolbar).findViewById(R.id.spinner_nav).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // The synthetic ACTION_UP on the toolbar spinner makes the screen start the view picker
        // for a result; Robolectric only records that start, so the picker is built by hand from
        // the recorded intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShowModuleViewsActivity.class.getName(), picker.intent.getComponent().getClassName());
        ShowModuleViewsActivity views = Robolectric.buildActivity(ShowModuleViewsActivity.class, picker.intent).setup().get();
        AppHost.settle();
        ExpandableListView groups = views.findViewById(R.id.expandableListView);
        ExpandableListAdapter shown = groups.getExpandableListAdapter();
        // Every group and child of the picker is searched for the display name; clicking the match
        // makes the picker finish with a result, which the isFinishing check confirms.
        for (int g = 0; g < shown.getGroupCount(); g++) {
            for (int c = 0; c < shown.getChildrenCount(g); c++) {
                if ("Resolved Alarms".equals(((FView) shown.getChild(g, c)).getDisplayName())) {
                    groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        assertTrue(views.isFinishing());
        // Hands the picker's result code and intent back to the main activity, as the framework
        // would, and this triggers the reload with the chosen view.
        shadowOf(main).receiveResult(picker.intent, shadowOf(views).getResultCode(), shadowOf(views).getResultIntent());
        AppHost.settle();
        // Only the cleared alarm matches the new view's Clear filter.
        assertEquals(List.of("Lift 2 door fault cleared"), rows(list));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pagesFortyAtATimeAndKeepsTheSearchOnLoadMore() throws Exception {
        // 45 more vibration alarms, so a search gives more than one page.
        JsonObject seed = AppHost.seed();
        JsonArray alarms = seed.getAsJsonArray("alarms");
        // Each copy of the first seed alarm gets a new id from 9000 up, a subject containing
        // "vibration" and a createdTime 1 ms older than the one before, so the search matches all
        // 45.
        for (int i = 0; i < 45; i++) {
            JsonObject a = alarms.get(0).getAsJsonObject().deepCopy();
            a.addProperty("id", 9000 + i);
            a.addProperty("subject", "Pump " + i + " vibration");
            a.addProperty("createdTime", 1796000000000L - i);
            alarms.add(a);
        }
        host = AppHost.start(seed);
        Main2Activity main = openAlarms();

        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // The second argument submits the query, which sends a new page-1 request that includes
        // the subject filter.
        search.setQuery("vibration", true);
        AppHost.settle();
        String first = alarmRequests().get(alarmRequests().size() - 1);
        // The trailing "&" after perPage=40 shows that more parameters follow; the subject check
        // confirms the search is among them.
        assertTrue(first.contains("page=1&perPage=40&") && first.contains("subject"));

        RecyclerView list = main.findViewById(R.id.rv_alarms);
        // The loop keeps scrolling until a third alarm-list request appears (the opening load, the
        // search, then load-more), with a limit of 20 tries so the test cannot loop forever.
        for (int i = 0; i < 20 && alarmRequests().size() < 3; i++) {
            list.scrollBy(0, 2000);
            AppHost.settle();
        }
        String next = alarmRequests().get(alarmRequests().size() - 1);
        // The load-more request must still carry the subject parameter, so page 2 stays within the
        // search.
        assertTrue(next, next.contains("page=2&perPage=40&") && next.contains("subject"));
        assertEquals(46, list.getAdapter().getItemCount());
    }

    @Test
    public void aFullPageShowsItsLastAlarm() throws Exception {
        // 38 more active alarms, each older than the last, so the active view holds exactly one page of 40.
        JsonObject seed = AppHost.seed();
        JsonArray alarms = seed.getAsJsonArray("alarms");
        // The 38 copies and the two active alarms the seed already has make exactly 40, one full
        // page; lastOccurredTime drops by 1 ms per copy, so "Pump 37 vibration" is the oldest.
        for (int i = 0; i < 38; i++) {
            JsonObject a = alarms.get(0).getAsJsonObject().deepCopy();
            a.addProperty("id", 9000 + i);
            a.addProperty("subject", "Pump " + i + " vibration");
            a.addProperty("lastOccurredTime", 1796000000000L - i);
            alarms.add(a);
        }
        host = AppHost.start(seed);
        Main2Activity main = openAlarms();
        RecyclerView list = main.findViewById(R.id.rv_alarms);
        // rows() only sees laid-out children, so the list is scrolled ten times to bring its end
        // into view before looking for the last alarm.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 2000);
            AppHost.settle();
        }
        assertTrue(rows(list).toString(), rows(list).contains("Pump 37 vibration"));
    }
}
