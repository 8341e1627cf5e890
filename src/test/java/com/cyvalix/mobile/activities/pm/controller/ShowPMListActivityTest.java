/*
 * Robolectric tests for the list of active planned maintenance, which is reached from the
 * work-order list's new-PM button. They run against a stub server that AppHost starts before each
 * test and stops after it. pmListOf restarts that server with generated PMs to check paging of 50
 * per page, replacing the shared host field so that the After method stops whichever server is
 * current. Other tests run a seeded PM either directly or through the asset chooser. They confirm
 * through StubServer.records that a work order was created, and that its summary, rebuilt from the
 * intent the app started, opens.
 */
package com.cyvalix.mobile.activities.pm.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class ShowPMListActivityTest {

    /**
     * The current server: pmListOf replaces it mid-test, so every lookup of host.base has to go
     * through this field.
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

    /** From the app's start: the work-order list's "new PM" button opens the list of active PMs. */
    private ShowPMListActivity openPmList() throws Exception {
        // Selecting the menu item acts as a drawer tap, and settling lets the work-order list load
        // before the button is clicked.
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.workorders, 0);
        AppHost.settle();
        main.findViewById(R.id.fab_new_pm_wo).performClick();
        // Robolectric records the started intent without launching it, so the test waits for that
        // intent and then builds the activity from it itself.
        Intent open = AppHost.started(ShowPMListActivity.class, 2000);
        assertNotNull(open);
        ShowPMListActivity pm = Robolectric.buildActivity(ShowPMListActivity.class, open).setup().get();
        AppHost.settle();
        return pm;
    }

    private static void clickRow(RecyclerView list, String subject) {
        // Only attached children are scanned, so the row has to be among those laid out. The click
        // goes to the row's pm_item, and an AssertionError names the subject if no row matches.
        AppHost.idleUntil(() -> list.getChildCount() > 0, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.pm_subject);
            if (text != null && subject.contentEquals(text.getText())) {
                list.getChildAt(i).findViewById(R.id.pm_item).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + subject);
    }

    private List<String> workorders() {
        return StubServer.records(host.base, "workorders", 1);
    }

    /**
     * Restarts the server with count PMs, "Lift inspection 0" the newest and each older than the last, those that
     * inactive picks being inactive, and opens their list.
     */
    private RecyclerView pmListOf(int count, java.util.function.IntPredicate inactive) throws Exception {
        // Each generated PM is a deep copy of the seed's first PM, so any field not set here comes
        // from it. Ids run from 7000, and each createdTime is one millisecond earlier than the
        // last, making "Lift inspection 0" the newest.
        JsonObject seed = AppHost.seed();
        JsonArray pms = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject p = seed.getAsJsonArray("plannedMaintenance").get(0).getAsJsonObject().deepCopy();
            p.addProperty("id", 7000 + i);
            p.addProperty("title", "Lift inspection " + i);
            p.addProperty("status", inactive.test(i) ? "inactive" : "active");
            p.addProperty("createdTime", 1790000000000L - i);
            pms.add(p);
        }
        // Replacing the array leaves only the generated PMs on the server.
        seed.add("plannedMaintenance", pms);
        host.stop();
        host = AppHost.start(seed);
        return openPmList().findViewById(R.id.rv_pm);
    }

    @Test
    public void listsTheActivePlannedMaintenancePageByPage() throws Exception {
        // 56 active PMs and, among the newest, 4 inactive ones.
        RecyclerView list = pmListOf(60, i -> i % 15 == 0);
        // 50 PMs and the progress row after them.
        assertEquals(51, list.getAdapter().getItemCount());
        // Scrolls at most 20 times, stopping as soon as the count moves off 51, which means the
        // second page has arrived.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 51; i++) {
            list.scrollBy(0, 2000);
            AppHost.settle();
        }
        // 50 from the first page plus the remaining 6, with the progress row gone.
        assertEquals(56, list.getAdapter().getItemCount());
        assertTrue(StubServer.requests(host.base).stream()
                .anyMatch(r -> r.startsWith("GET /newapp/api/v2/preventivemaintenance/active?page=2&perPage=50")));
    }

    @Test
    public void runningASingleResourcePmCreatesItsWorkOrderAndOpensIt() throws Exception {
        ShowPMListActivity pm = openPmList();
        // Counted before running, so the check after it shows exactly one new work order.
        int before = workorders().size();
        clickRow(pm.findViewById(R.id.rv_pm), "AHU filter change");
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog is what runs the PM.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Intent summary = AppHost.started(WorkorderSummaryActivity.class, 3000);
        assertNotNull(summary);
        List<String> now = workorders();
        assertEquals(before + 1, now.size());
        // The last server record is taken to be the new one, and its id must equal the woId the
        // app passed to the summary.
        String created = now.get(now.size() - 1);
        assertTrue(created, created.contains("\"id\":" + summary.getLongExtra("woId", -1)) && created.contains("AHU filter change"));
        // At least one task record must point at the new work order as its parent ticket.
        assertTrue(StubServer.records(host.base, "tasks", 1).stream()
                .anyMatch(t -> t.contains("\"parentTicketId\":" + summary.getLongExtra("woId", -1))));
        // the new work order's summary opens with its tabs
        WorkorderSummaryActivity opened = Robolectric.buildActivity(WorkorderSummaryActivity.class, summary).setup().get();
        AppHost.settle();
        assertEquals(4, ((com.google.android.material.tabs.TabLayout) opened.findViewById(R.id.wo_summary_tabs)).getTabCount());
    }

    @Test
    public void runningAPmForOneOfItsResources() throws Exception {
        ShowPMListActivity pm = openPmList();
        // This PM opens the asset chooser instead of the confirmation dialog.
        clickRow(pm.findViewById(R.id.rv_pm), "Fire extinguisher check");
        Intent choose = AppHost.started(AssetChooserActivity.class, 2000);
        AssetChooserActivity chooser = Robolectric.buildActivity(AssetChooserActivity.class, choose).setup().get();
        AppHost.settle();
        RecyclerView resources = chooser.findViewById(R.id.recyclerview);
        // Waits until both resources are bound, so the second child exists before it is read.
        AppHost.idleUntil(() -> resources.getChildCount() == 2, 3000);
        TextView second = resources.getChildAt(1).findViewById(R.id.resName_tv);
        assertEquals("Main Switchboard", second.getText().toString());
        second.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Intent summary = AppHost.started(WorkorderSummaryActivity.class, 3000);
        assertNotNull(summary);
        String created = workorders().get(workorders().size() - 1);
        // The created work order carries the chosen resource's id together with the PM's title.
        assertTrue(created, created.contains("\"resource\":{\"id\":203}") && created.contains("Fire extinguisher check"));
    }

    @Test
    public void aFullPageShowsItsLastPm() throws Exception {
        // Exactly one page (50) of active PMs.
        RecyclerView list = pmListOf(50, i -> false);
        // Ten scrolls of 2000 pixels, settling after each, bring the end of the list into view.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 2000);
            AppHost.settle();
        }
        // The texts helper joins the visible texts with " | ", so the match on "Lift inspection
        // 49" shows that the oldest, 50th PM is on screen.
        String shown = com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts(list);
        assertTrue(shown, shown.contains("Lift inspection 49 | "));
    }
}
