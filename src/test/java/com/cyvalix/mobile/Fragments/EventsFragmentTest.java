/*
 * Robolectric tests that seed the stub server with four events of set ages and severities, then
 * open the events screen from the navigation drawer. For each period picked in the toolbar spinner
 * they check the rows and the colours of their severity badges, and finally that tapping a row
 * opens its summary. Each test edits AppHost.seed() before AppHost.start. It keeps the started
 * host in the field so the @After method can stop it. It calls AppHost.settle after each UI action
 * so pending work has finished before the views are read.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.EventSummary;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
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

/** The events screen (drawer "Events") and the event summary it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class EventsFragmentTest {

    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    private static String text(View parent, int id) {
        // String.valueOf turns the shown CharSequence into a String, so assertEquals compares text
        // against the expected String values.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only rows currently laid out as children of the RecyclerView are read, not every adapter
        // item; each row becomes "id severity", for example "#741 Minor".
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.ev_id) + " " + text(list.getChildAt(i), R.id.ev_severity));
        return out;
    }

    /** The colours the rows' severity badges show. */
    private static List<Integer> badges(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each badge background is cast to a GradientDrawable, and its fill colour's default
            // is what gets compared with the colour resources below.
            out.add(((GradientDrawable) list.getChildAt(i).findViewById(R.id.ev_severity).getBackground()).getColor().getDefaultColor());
        }
        return out;
    }

    @Test
    public void listsTheEventsOfEachPeriodColouredBySeverityAndOpensOne() throws Exception {
        // Events of its own: {id, severity id, subject, days old}.
        JsonObject seed = AppHost.seed();
        JsonArray events = new JsonArray();
        // Per the asserts that follow, severity id 113 shows as Minor, 111 as Critical, 112 as
        // Major and 114 as Clear; the days-old value decides which period an event lands in.
        Object[][] own = {{741, 113, "Cold room door ajar", 2}, {742, 111, "Boiler 3 flame failure", 3},
                {743, 112, "Lift 2 motor hot", 9}, {744, 114, "Lift 2 motor back to normal", 10}};
        for (Object[] e : own) {
            // Each event starts as a deep copy of the seed's first event, so fields not
            // overwritten here, such as the "BMS" source checked on the summary, come from the
            // seed.
            JsonObject x = seed.getAsJsonArray("events").get(0).getAsJsonObject().deepCopy();
            x.addProperty("id", (int) e[0]);
            x.add("severity", JsonParser.parseString("{\"id\":" + e[1] + "}"));
            x.addProperty("subject", (String) e[2]);
            x.addProperty("message", "from the " + e[2]);
            // 86_400_000 ms is one day, so event 743 at 9 days old is created 777,600,000 ms
            // before now.
            x.addProperty("createdTime", java.time.Instant.now().toEpochMilli() - (int) e[3] * 86_400_000L);
            events.add(x);
        }
        // Replacing the seed's array leaves exactly these four events on the server.
        seed.add("events", events);
        host = AppHost.start(seed);

        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.events, 0);
        AppHost.settle();
        // No event today.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_events).getVisibility());
        assertEquals(main.getString(R.string.no_events_found), text(main.getWindow().getDecorView(), R.id.tv_no_events));

        // Each row's badge shows its own severity's colour.
        Spinner period = main.findViewById(R.id.toolbar).findViewById(R.id.spinner_nav);
        RecyclerView list = main.findViewById(R.id.rv_events);
        // Spinner position 2 is "this week", 3 is "last week" and 4 is "all"; events 741 and 742
        // (2 and 3 days old) are expected this week, and 743 and 744 (9 and 10 days) last week.
        period.setSelection(2);   // this week
        AppHost.settle();
        assertEquals(List.of("#741 Minor", "#742 Critical"), rows(list));
        assertEquals(List.of(main.getColor(R.color.severity_minor), main.getColor(R.color.severity_critical)), badges(list));
        period.setSelection(3);   // last week
        AppHost.settle();
        assertEquals(List.of("#743 Major", "#744 Clear"), rows(list));
        assertEquals(List.of(main.getColor(R.color.severity_major), main.getColor(R.color.severity_clear)), badges(list));
        period.setSelection(4);   // all
        AppHost.settle();
        // With "all" selected, every one of the four events is in the adapter, whether or not it
        // is laid out.
        assertEquals(4, list.getAdapter().getItemCount());

        // Child 2 of the "all" list is event 743, as the summary checks below confirm; the click
        // goes to the row's layout view, which carries the handler.
        list.getChildAt(2).findViewById(R.id.event_list_layout).performClick();
        Intent opened = AppHost.started(EventSummary.class, 3000);
        assertNotNull(opened);
        // Robolectric does not launch a started activity by itself, so the summary is built from
        // the captured intent and set up here.
        EventSummary summary = Robolectric.buildActivity(EventSummary.class, opened).setup().get();
        AppHost.settle();
        assertEquals("#ID 743", text(summary.getWindow().getDecorView(), R.id.event_id));
        assertEquals("Major", text(summary.getWindow().getDecorView(), R.id.event_severity));
        // The summary's subject line joins the subject and the message with ": ".
        assertEquals("Lift 2 motor hot: from the Lift 2 motor hot", text(summary.getWindow().getDecorView(), R.id.event_subject));
        assertEquals("BMS", text(summary.getWindow().getDecorView(), R.id.event_source));
    }
}
