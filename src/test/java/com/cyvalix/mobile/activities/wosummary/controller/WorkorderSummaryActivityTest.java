/*
 * Robolectric tests of opening a work order's summary: from the app's work-order list, and from a
 * deep link that SplashActivity forwards. The public open helper takes the list path and is shared
 * by the other screen tests: it starts the app, picks the work-order list from the navigation
 * drawer, waits for the row with the subject, clicks it and builds the summary from the intent the
 * click started. The tests check the tab set, which gains Prerequisites for work order 1001, and
 * the title that changes with the tab.
 */
package com.cyvalix.mobile.activities.wosummary.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.SplashActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WorkorderSummaryActivityTest {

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
     * Joins the tab labels with commas in tab order.
     */
    static String tabs(WorkorderSummaryActivity summary) {
        TabLayout tabs = summary.findViewById(R.id.wo_summary_tabs);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) sb.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        return sb.toString();
    }

    /** From the app's start: the work-order list, then the row of the work order with that subject. */
    public static WorkorderSummaryActivity open(AppHost host, String subject) throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.workorders, 0);
        AppHost.settle();
        RecyclerView list = main.findViewById(R.id.rv_workorder);
        // Waits up to 5000 ms for a row with the subject to appear.
        AppHost.idleUntil(() -> shows(list, subject), 5000);
        // Every row showing the subject is clicked; the intent read next is the first one started.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), subject)) list.getChildAt(i).performClick();
        }
        // Robolectric only records the started intent, so the summary is built and set up from it
        // by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkorderSummaryActivity.class.getName(), open.getComponent().getClassName());
        WorkorderSummaryActivity summary = Robolectric.buildActivity(WorkorderSummaryActivity.class, open).setup().get();
        AppHost.settle();
        return summary;
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; partial matches
     * do not count.
     */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aWorkOrderRowOpensItsSummaryWithItsTabs() throws Exception {
        WorkorderSummaryActivity summary = open(host, "Chiller 2 vibration follow-up");
        AppHost.settle();
        // The chiller work order has no Prerequisites tab.
        assertEquals("Overview,Tasks,Items & Labour,Activities", tabs(summary));
        assertEquals(summary.getString(R.string.workorder_Summary), summary.getTitle());
        ((TabLayout) summary.findViewById(R.id.wo_summary_tabs)).getTabAt(1).select();
        // The title shows the summary label on Overview and the subject on any other tab.
        assertEquals("Chiller 2 vibration follow-up", summary.getTitle());

        // A deep link to a work order not stored yet: read from the server, with its prerequisites tab.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(host.base + "/app/wo/orders/summary/1001"));
        // SplashActivity turns the deep link into the intent for the next activity, which the test
        // builds itself.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class, link).setup().get()).getNextStartedActivity();
        summary = Robolectric.buildActivity(WorkorderSummaryActivity.class, next).setup().get();
        AppHost.settle();
        // Read from the server by its id, work order 1001 has a Prerequisites tab second.
        assertEquals("Overview,Prerequisites,Tasks,Items & Labour,Activities", tabs(summary));
    }
}
