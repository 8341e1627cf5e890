/*
 * Robolectric tests of the approval summary screen, run against a stub server that AppHost starts
 * before each test and stops after it. Each test first opens the approvals list through a helper
 * from another test class. It then builds the summary activity from an intent, either notification
 * extras or a view link, and waits with AppHost.settle. What is shown is read as one flat string.
 * The first test also presses a state button and checks the activity's result and the record the
 * stub server stored.
 */
package com.cyvalix.mobile.activities.approvals_summary.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.AppHost;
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
public class ApprovalSummaryActivityTest {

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
     * Walks the tree depth first and gives each visible TextView's text followed by " | ", so a
     * check can match neighbouring texts as "a | b | ". A hidden view drops its whole subtree, and
     * any other view gives the empty string.
     */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " | ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Depth-first search for the first clickable TextView whose text equals the given string
     * exactly, in child order; null when none matches.
     */
    public static View button(View v, String text) {
        if (v instanceof TextView && v.isClickable() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aNotificationOpensTheApprovalWithItsRuleAndNotesAndAStateWithoutAFormIsSent() throws Exception {
        // The approvals screen has loaded the work-order fields the cards show.
        com.cyvalix.mobile.Fragments.ApprovalFragmentTest.openApprovals(host, "dana", "Cyvalix#2026");
        // Robolectric does not start activities by itself, so the summary is built here from the
        // extras a tapped notification would carry.
        Intent tap = new Intent().putExtra("module_name", "workorder").putExtra("summary_id", "1007");
        ApprovalSummaryActivity summary = Robolectric.buildActivity(ApprovalSummaryActivity.class, tap).setup().get();
        // Lets the summary's requests to the stub server finish before the screen is read.
        AppHost.settle();
        String shown = texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#1007 | Install EV charger in car park | Two 7 kW chargers; needs budget approval."));
        assertTrue(shown, shown.contains("Approval rule | Budget approval | Priority | Medium | Category | Electrical"));
        assertTrue(shown, shown.contains("Sam Okafor | Quote attached for two chargers."));

        // A state without a form is sent at once; the list is told to reload.
        button(summary.getWindow().getDecorView(), "Reject").performClick();
        AppHost.settle();
        assertTrue(summary.isFinishing());
        assertTrue(shadowOf(summary).getResultIntent().getBooleanExtra("RELOAD_LIST", false));
        // The Reject click is expected to have stored approvalState 4 on work order 1007 at the
        // stub server.
        assertTrue(StubServer.records(host.base, "workorders", 1).stream().anyMatch(w -> w.contains("\"id\":1007") && w.contains("\"approvalState\":4")));
    }

    @Test
    public void aLinkWithATrailingSlashOrQueryOpensTheApproval() throws Exception {
        com.cyvalix.mobile.Fragments.ApprovalFragmentTest.openApprovals(host, "dana", "Cyvalix#2026");
        // The path ends in a slash and carries a query string, yet the same record 1007 as in the
        // notification case is expected.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://app.cyvalix.example/approval/1007/?from=mail"));
        ApprovalSummaryActivity summary = Robolectric.buildActivity(ApprovalSummaryActivity.class, link).setup().get();
        AppHost.settle();
        String shown = texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#1007 | Install EV charger in car park"));
    }
}
