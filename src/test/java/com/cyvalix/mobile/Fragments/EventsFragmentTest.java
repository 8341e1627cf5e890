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

import org.junit.After;
import org.junit.Before;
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

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.ev_id) + " " + text(list.getChildAt(i), R.id.ev_severity));
        return out;
    }

    /** The colour the row's severity badge was given (rows share the badge's drawable state, so the row bound last). */
    private static int badge(RecyclerView list, int row) {
        return ((GradientDrawable) list.getChildAt(row).findViewById(R.id.ev_severity).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void listsTheEventsOfEachPeriodColouredBySeverityAndOpensOne() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.events, 0);
        AppHost.settle();
        // No event today (the seed's events are 5 to 9 days old).
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_events).getVisibility());
        assertEquals(main.getString(R.string.no_events_found), text(main.getWindow().getDecorView(), R.id.tv_no_events));

        Spinner period = main.findViewById(R.id.toolbar).findViewById(R.id.spinner_nav);
        RecyclerView list = main.findViewById(R.id.rv_events);
        period.setSelection(2);   // this week
        AppHost.settle();
        assertEquals(List.of("#531 Critical"), rows(list));
        assertEquals(main.getColor(R.color.severity_critical), badge(list, 0));
        period.setSelection(3);   // last week
        AppHost.settle();
        assertEquals(List.of("#532 Major", "#533 Clear"), rows(list));
        assertEquals(main.getColor(R.color.severity_clear), badge(list, 1));
        period.setSelection(4);   // all
        AppHost.settle();
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(1).findViewById(R.id.event_list_layout).performClick();
        Intent opened = AppHost.started(EventSummary.class, 3000);
        assertNotNull(opened);
        EventSummary summary = Robolectric.buildActivity(EventSummary.class, opened).setup().get();
        AppHost.settle();
        assertEquals("#ID 532", text(summary.getWindow().getDecorView(), R.id.event_id));
        assertEquals("Major", text(summary.getWindow().getDecorView(), R.id.event_severity));
        assertEquals("AHU-1 filter pressure: 262 Pa", text(summary.getWindow().getDecorView(), R.id.event_subject));
        assertEquals("BMS", text(summary.getWindow().getDecorView(), R.id.event_source));
    }
}
