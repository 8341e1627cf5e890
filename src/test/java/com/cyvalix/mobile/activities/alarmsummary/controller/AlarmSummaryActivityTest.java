/*
 * Drives the alarm summary against seeded stub-server records. It is opened either from the
 * drawer's alarm list or from a notification intent. The tests check the overview, root-cause
 * chart, insight and history tabs, and the acknowledge and clear actions allowed by state and
 * role. They also cover raising and opening a work order, adding notes, the history's date window,
 * and paging in the full occurrence list. The helpers chain: `openFromList` fires the drawer item
 * and taps a row, `started` waits for the resulting intent and builds that activity, and `tab`
 * finds a tab fragment's view. Tests that need other records stop the host and start it again on
 * an edited seed.
 */
package com.cyvalix.mobile.activities.alarmsummary.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.CreateWorkorderInAlarm;
import com.cyvalix.mobile.activities.NewNotesActitvity;
import com.cyvalix.mobile.activities.alarm.insight.fragment.AlarmInsightFragment;
import com.cyvalix.mobile.activities.alarmdetails.AlarmDetailFragment;
import com.cyvalix.mobile.activities.alarmrootcause.AlarmRootCauseFragment;
import com.cyvalix.mobile.activities.alarmsummary.history.controller.AlarmHistoryFragment;
import com.cyvalix.mobile.activities.alarmsummary.history.controller.AlarmListActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/** The alarm summary, opened from the alarm list (behind the licence gate) or from a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class AlarmSummaryActivityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** Opens the alarm list from the drawer and taps the row; returns the summary the row started. */
    private AlarmSummaryActivity openFromList(Main2Activity main, int row) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.alarms, 0);
        // Lets the alarm list load before its row is tapped.
        AppHost.settle();
        ((RecyclerView) main.findViewById(R.id.rv_alarms)).getChildAt(row).performClick();
        // The row click only records an intent; `started` turns it into a running activity.
        return started(AlarmSummaryActivity.class);
    }

    private static <T extends Activity> T started(Class<T> type) {
        // Waits up to 3000 ms for an intent to the given class; the assertion names the class when
        // none came.
        Intent next = AppHost.started(type, 3000);
        assertNotNull(type.getSimpleName(), next);
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Lets the new activity's loading from the server finish before views are read.
        AppHost.settle();
        return activity;
    }

    private static View tab(AlarmSummaryActivity summary, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the given type. A type that is not
        // attached fails with an `AssertionError` naming it.
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("No tab " + type.getSimpleName());
    }

    /** The views with the id under the root, in screen order. */
    static java.util.List<View> all(View root, int id, java.util.List<View> out) {
        // Depth-first: a view is added before its children, and children in index order, which
        // matches screen order for these layouts.
        if (root.getId() == id) out.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) all(((android.view.ViewGroup) root).getChildAt(i), id, out);
        }
        // Returns the same list it was given, so calls can add to one list, as at 701.
        return out;
    }

    private static String text(View parent, int id) {
        // `String.valueOf` turns null text into "null" instead of throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    private String alarm(long id) {
        // Matches on the id followed by a comma, so 501 does not also match 5010. Returns null
        // when page 1 holds no such alarm.
        for (String a : StubServer.records(host.base, "alarms", 1)) if (a.startsWith("{\"id\":" + id + ",")) return a;
        return null;
    }

    @Test
    public void showsTheOverviewRootCauseInsightAndHistoryOfTheAlarm() throws Exception {
        AlarmSummaryActivity summary = openFromList(host.startApp(new Intent()), 0);
        View overview = tab(summary, AlarmDetailFragment.class);
        assertEquals("Chiller 2 high vibration", text(overview, R.id.alarm_name));
        assertEquals("Vibration", text(overview, R.id.thresholdTxt));
        assertEquals("Chiller 2", text(overview, R.id.assetTxt));
        assertEquals("Riverside Plant", text(overview, R.id.siteTxt));
        assertEquals("Worn bearings; loose mountings.", text(overview, R.id.possibleCausesTxt));
        assertEquals("Work order 1002 raised.", text(overview, R.id.notes_tv));

        // Jumps straight to page 3, without animation, so the root-cause fragment is created and
        // loads its chart.
        summary.<androidx.viewpager.widget.ViewPager>findViewById(R.id.alarm_summary_viewpager).setCurrentItem(3, false);
        AppHost.settle();
        WebView chart = ((com.cyvalix.mobile.CustomViews.DateFilterWebView) tab(summary, AlarmRootCauseFragment.class).findViewById(R.id.dfView)).getWebView();
        // The chart's config is URL-encoded twice in the loaded URL, so it is decoded twice before
        // the search.
        String url = URLDecoder.decode(URLDecoder.decode(shadowOf(chart).getLastLoadedUrl(), "UTF-8"), "UTF-8");
        assertTrue(url, url.contains("/app/mobilealarmrca?analyticsConfig=") && url.contains("\"id\":501"));
        View insight = tab(summary, AlarmInsightFragment.class);
        assertEquals("Rank 1", text(insight, R.id.rankingTxt));
        assertEquals("2", text(insight, R.id.noOfOccTxt));

        // History: the occurrences and events of the last three days before the last occurrence.
        java.util.List<View> counts = all(tab(summary, AlarmHistoryFragment.class), R.id.countTxt, new java.util.ArrayList<>());
        assertEquals("2", ((TextView) counts.get(0)).getText().toString());
        assertEquals("2", ((TextView) counts.get(1)).getText().toString());
        // Each occurrence's and event's badge shows its own severity's colour.
        java.util.List<View> badges = all(tab(summary, AlarmHistoryFragment.class), R.id.al_severity, new java.util.ArrayList<>());
        // Event badges are added to the same list as the occurrence badges, so the loop checks
        // both.
        all(tab(summary, AlarmHistoryFragment.class), R.id.ev_severity, badges);
        java.util.Set<String> severities = new java.util.HashSet<>();
        for (View badge : badges) {
            String severity = ((TextView) badge).getText().toString();
            severities.add(severity);
            // The expected colour is the severity's colour resource resolved through `getColor`.
            // It is compared with the fill of the badge's `GradientDrawable`.
            assertEquals(severity, summary.getColor(com.cyvalix.mobile.util.CyvalixUtil.getSeverityColor(severity)),
                    ((android.graphics.drawable.GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
        }
        // More than one severity must appear, so the colour check covers more than one case.
        assertTrue(severities.toString(), severities.size() > 1);
        // The second "show more" belongs to events; index 0 is the occurrences' one, as in
        // `fullOccurrenceList`.
        all(tab(summary, AlarmHistoryFragment.class), R.id.showMoreLayout, new java.util.ArrayList<>()).get(1).performClick();
        AlarmListActivity all = started(AlarmListActivity.class);
        assertEquals(2, ((RecyclerView) all.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void acknowledgesThenClearsTheAlarmOnTheServerAndTheCards() throws Exception {
        AlarmSummaryActivity summary = openFromList(host.startApp(new Intent()), 0);
        View overview = tab(summary, AlarmDetailFragment.class);
        assertEquals("Acknowledge", text(overview, R.id.actionBtn));
        // Alarm 501 starts unacknowledged, so the action button acknowledges it.
        overview.findViewById(R.id.actionBtn).performClick();
        AppHost.settle();
        assertEquals("Acknowledged", ShadowToast.getTextOfLatestToast());
        // The server record now holds the acknowledging user.
        assertTrue(alarm(501).contains("\"acknowledgedBy\":{\"ouid\":11}"));
        assertEquals("by Dana Reyes", text(overview, R.id.ackName));
        assertEquals("Clear alarm", text(overview, R.id.actionBtn));

        // The same button, relabelled, now clears the alarm.
        overview.findViewById(R.id.actionBtn).performClick();
        AppHost.settle();
        assertEquals("Alarm cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(alarm(501).contains("\"severity\":{\"id\":114}"));
        assertEquals("Clear", text(overview, R.id.alarm_state));
        // Once the alarm is cleared, the whole action bar is hidden.
        assertEquals(View.GONE, overview.findViewById(R.id.btnBase).getVisibility());
    }

    @Test
    public void offersOnlyTheActionsTheAlarmsStateAndTheUsersRoleAllow() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        // 502 is acknowledged already: only "Clear alarm".
        View acknowledged = tab(openFromList(main, 1), AlarmDetailFragment.class);
        assertEquals("Clear alarm", text(acknowledged, R.id.actionBtn));
        // With one action, the "More" holder stays hidden.
        assertEquals(View.GONE, acknowledged.findViewById(R.id.moreBtnLayout).getVisibility());
        // 501 may be both acknowledged and cleared: "Acknowledge", and "Clear" under "More".
        View both = tab(openFromList(main, 0), AlarmDetailFragment.class);
        assertEquals(View.VISIBLE, both.findViewById(R.id.moreBtnLayout).getVisibility());
        both.findViewById(R.id.moreActionBtn).performClick();
        // "Clear" only appears after "More" is tapped.
        assertEquals(View.VISIBLE, both.findViewById(R.id.clearBtn).getVisibility());
    }

    @Test
    public void aRoleWithoutAlarmPermissionsGetsNoActionFromANotification() throws Exception {
        // Signs in as a different user, whose role has no alarm permissions.
        Main2Activity main = host.startApp(new Intent(), "sam", "Okafor#2026");
        // `summary_id` is a string here, as in a notification's extras.
        Intent notification = new Intent(main, AlarmSummaryActivity.class).putExtra("from_notification", true).putExtra("summary_id", "501");
        AlarmSummaryActivity summary = Robolectric.buildActivity(AlarmSummaryActivity.class, notification).setup().get();
        AppHost.settle();
        View overview = tab(summary, AlarmDetailFragment.class);
        assertEquals("Chiller 2 high vibration", text(overview, R.id.alarm_name));
        assertEquals(View.GONE, overview.findViewById(R.id.btnBase).getVisibility());
        // Neither the action bar nor the floating acknowledge button is shown for this role.
        assertEquals(View.GONE, overview.findViewById(R.id.fab_acknowledge).getVisibility());
    }

    @Test
    public void createsAWorkOrderFromTheAlarmAndThenOpensIt() throws Exception {
        // Records of its own: the alarm renamed.
        JsonObject seed = AppHost.seed();
        // Renames the first seeded alarm so the new work order can be found by its subject.
        seed.getAsJsonArray("alarms").get(0).getAsJsonObject().addProperty("subject", "Boiler 3 flame failure");
        host.stop();
        // The host is restarted on the edited seed, and the field is updated so `@After` stops
        // this new host.
        host = AppHost.start(seed);
        AlarmSummaryActivity summary = openFromList(host.startApp(new Intent()), 0);
        shadowOf(summary).clickMenuItem(R.id.menu_create_workorder);
        CreateWorkorderInAlarm create = started(CreateWorkorderInAlarm.class);
        create.findViewById(R.id.approve_confirm_button).performClick();
        AppHost.settle();
        assertEquals("Workorder successfully created", ShadowToast.getTextOfLatestToast());
        // The greedy pattern takes the digits after the last "lastWoId" key in alarm 501's record.
        String woId = alarm(501).replaceAll(".*\"lastWoId\":(\\d+).*", "$1");
        assertTrue(StubServer.records(host.base, "workorders", 1).stream()
                .anyMatch(w -> w.contains("\"id\":" + woId + ",") && w.contains("Boiler 3 flame failure")));
        // It opens the work order: with no assignee picked, it waits as Submitted.
        WorkorderSummaryActivity wo = started(WorkorderSummaryActivity.class);
        // The work order screen must be opened on the id the server stored.
        assertEquals(Long.parseLong(woId), wo.getIntent().getLongExtra("summary_id", -1));
        assertEquals("Submitted", text(wo.getWindow().getDecorView(), R.id.header_status));

        // Back on the summary, the menu offers the work order instead.
        summary.onResume();
        shadowOf(summary).clickMenuItem(R.id.menu_view_workorder);
        // The view-work-order item must open the same work order id.
        assertEquals(Long.parseLong(woId), shadowOf(summary).getNextStartedActivity().getLongExtra("summary_id", -1));
    }

    @Test
    public void listsAndAddsAlarmNotes() throws Exception {
        AlarmSummaryActivity summary = openFromList(host.startApp(new Intent()), 0);
        tab(summary, AlarmDetailFragment.class).findViewById(R.id.reply_tv).performClick();
        NewNotesActitvity notes = started(NewNotesActitvity.class);
        RecyclerView list = notes.findViewById(R.id.rv_notes_list);
        // The list starts with 501's one seeded note.
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) notes.findViewById(R.id.et_note)).setText("Bearings checked");
        notes.findViewById(R.id.notes_send_button).performClick();
        AppHost.settle();
        // The sent note joins the list without reopening it.
        assertEquals(2, list.getAdapter().getItemCount());
        // The server's note must carry both the text and the alarm id.
        assertTrue(StubServer.records(host.base, "notes", 1).stream().anyMatch(n -> n.contains("Bearings checked") && n.contains("501")));
    }

    @Test
    public void historyCoversTheThreeDaysBeforeTheLastOccurrenceOrTheWholeDaysPicked() throws Exception {
        AlarmSummaryActivity summary = openFromList(host.startApp(new Intent()), 0);
        // The prefix of the first-page occurrence count request; later requests are matched
        // against it.
        String occurrences = "GET /newapp/api/v2/alarmOccurrences/list?count=true&filters=";
        String first = StubServer.requests(host.base).stream().filter(r -> r.startsWith(occurrences)).findFirst().get();
        // Last occurrence 1796986400000, three days earlier 1796727200000.
        assertTrue(URLDecoder.decode(first, "UTF-8").contains("\"createdTime\":{\"value\":[\"1796727200000\",\"1796986400000\"]"));

        Fragment history = null;
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) if (f instanceof AlarmHistoryFragment) history = f;
        // Stands for the date picker's answer; request code 123 and equal "From" and "To" dates
        // pick one whole day.
        history.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("assetReading_From", "Dec 10, 2026").putExtra("assetReading_To", "Dec 10, 2026"));
        AppHost.settle();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Clearing zeroes every field, so after `set` the calendar holds local midnight of that
        // day.
        day.clear();
        day.set(2026, java.util.Calendar.DECEMBER, 10);
        // `reduce((a, b) -> b)` keeps the last matching request, the one sent after the pick.
        String last = StubServer.requests(host.base).stream().filter(r -> r.startsWith(occurrences)).reduce((a, b) -> b).get();
        assertTrue(URLDecoder.decode(last, "UTF-8"), URLDecoder.decode(last, "UTF-8").contains(
                "[\"" + day.getTimeInMillis() + "\",\"" + (day.getTimeInMillis() + 86_400_000L - 1) + "\"]"));
        java.util.List<View> counts = all(history.getView(), R.id.countTxt, new java.util.ArrayList<>());
        assertEquals("1", ((TextView) counts.get(0)).getText().toString());
        // Narrowed to that one day, one occurrence and one event remain.
        assertEquals("1", ((TextView) counts.get(1)).getText().toString());
    }

    /** Opens the full list of 501's occurrences, with 98 more in its three days: two full pages of 50. */
    private RecyclerView fullOccurrenceList() throws Exception {
        JsonObject seed = AppHost.seed();
        com.google.gson.JsonArray occurrences = seed.getAsJsonArray("alarmOccurrences");
        for (int i = 0; i < 98; i++) {
            // Each copy is a deep copy of the first seeded occurrence, so edits do not touch the
            // original.
            JsonObject o = occurrences.get(0).getAsJsonObject().deepCopy();
            // The copies get ids 9000 to 9097.
            o.addProperty("id", 9000 + i);
            // The times fall by 1 ms per copy, so all 98 are distinct and inside the three-day
            // window from 1796727200000. Added to the seed's 2, that makes 100: two pages of 50.
            o.addProperty("createdTime", 1796800000000L - i);
            occurrences.add(o);
        }
        host.stop();
        host = AppHost.start(seed);
        AlarmSummaryActivity summary = openFromList(host.startApp(new Intent()), 0);
        // The first "show more" is the occurrences' one.
        all(tab(summary, AlarmHistoryFragment.class), R.id.showMoreLayout, new java.util.ArrayList<>()).get(0).performClick();
        return started(AlarmListActivity.class).findViewById(R.id.rv);
    }

    @Test
    public void theFullOccurrenceListShowsTheLastOccurrenceOfAFullPage() throws Exception {
        RecyclerView list = fullOccurrenceList();
        // A fling to the end of the first page loads the second, a second fling goes to its end.
        list.scrollBy(0, 100000);
        AppHost.settle();
        // The second fling, after page 2 has arrived, reaches its end.
        list.scrollBy(0, 100000);
        AppHost.settle();
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (View id : all(list, R.id.id_tv, new java.util.ArrayList<>())) ids.add(((TextView) id).getText().toString());
        // Copy 9097 has the smallest time of the copies, so it appears only once the second page
        // has reached the list.
        assertTrue(ids.toString(), ids.contains("#9097"));
    }

    @Test
    public void theNextPageIsAskedForOnceAtTheEndOfTheList() throws Exception {
        RecyclerView list = fullOccurrenceList();
        // A nudge short of the end asks for nothing.
        list.scrollBy(0, 10);
        AppHost.settle();
        assertEquals(50, list.getAdapter().getItemCount());
        // At the end, scrolling on to the footer before the second page arrives asks for it no more.
        list.scrollBy(0, 100000);
        // This second scroll comes before `settle`, while page 2 is still pending, and must not
        // ask for it again.
        list.scrollBy(0, 100000);
        AppHost.settle();
        // Exactly one request for page 2 was sent.
        assertEquals(1, StubServer.requests(host.base).stream().filter(r -> r.contains("/alarmOccurrences/list?page=2&")).count());
        // 50 + 50 occurrences plus the footer row.
        assertEquals(100 + 1, list.getAdapter().getItemCount()); // and the footer
    }
}
