/*
 * Robolectric tests of the work order's Activities timeline. One drives the real screen against
 * the stub server: a status change on work order 1001, then the Activities tab, where the newest
 * entry comes first. The other skips the server side for the list: it builds WOActivity objects
 * from hand-written JSON, one per change type, feeds them to a HistoryAdapter and binds each row
 * to read the message it shows.
 */
package com.cyvalix.mobile.activities.workorder.history.controller2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.workorder.history.view.adapter.HistoryAdapter;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivityTest;
import com.cyvalix.mobile.modelClasses.WOActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WorkOrderHistoryFragmentTest {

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
     * Reads the act_val text of each laid-out row, one per line.
     */
    static String timeline(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.act_val)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void theActivitiesTabShowsTheChangesAsTheServerRecordsThem() throws Exception {
        WorkorderSummaryActivity summary = WorkorderSummaryActivityTest.open(host, "Replace lobby light fittings");
        // Start Work moves the order, so the timeline's newest entry is that status change.
        summary.findViewById(R.id.actionBtn).performClick();   // Start Work
        AppHost.settle();
        ((TabLayout) summary.findViewById(R.id.wo_summary_tabs)).getTabAt(4).select();
        // Index 4 is Activities where a Prerequisites tab comes before it, as it does for work
        // order 1001.
        AppHost.settle();
        RecyclerView list = summary.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WorkOrderHistoryFragment).findFirst().get().getView().findViewById(R.id.recyclerview);
        // Waits up to 3000 ms for more than two rows to bind.
        AppHost.idleUntil(() -> list.getChildCount() > 2, 3000);
        String shown = timeline(list);
        assertTrue(shown, shown.startsWith("Status changed to Work in Progress\n"));
        assertTrue(shown, shown.contains("Work order created\n"));
    }

    @Test
    public void eachKindOfChangeHasItsMessage() throws Exception {
        // The running main activity serves only as the adapter's context.
        Main2Activity main = host.startApp(new Intent());
        ArrayList<WOActivity> changes = new ArrayList<>();
        for (String info : new String[]{
                "{\"type\":2,\"message\":\"Status changed to On Hold\"}",
                "{\"type\":3,\"info\":{\"assigned\":{\"assignedTo\":13,\"assignmentGroup\":32}}}",
                "{\"type\":3,\"info\":{\"assigned\":{\"assignedTo\":-1,\"assignmentGroup\":32}}}",
                "{\"type\":3,\"info\":{}}",
                "{\"type\":5,\"info\":{\"woupdate\":[{\"displayName\":\"Space / Asset\",\"newValue\":\"Boiler House\"}]}}",
                "{\"type\":9,\"info\":{\"Comment\":\"Mountings re-torqued\"}}",
                "{\"type\":10,\"info\":{\"attachment\":[{\"Filename\":\"meter.png\"}]}}",
                "{\"type\":28,\"message\":\"left out\"}"}) {
            // Each entry gets the same doneBy and sysModifiedTime, so only type and info differ
            // between rows.
            JSONObject a = new JSONObject(info).put("doneBy", new JSONObject().put("ouid", 11)).put("sysModifiedTime", 1797000000000L);
            changes.add(new WOActivity().fromJSON(a));
        }
        // Starts empty; updateList then supplies the entries.
        HistoryAdapter adapter = new HistoryAdapter(main, new ArrayList<>());
        adapter.updateList(changes);
        StringBuilder shown = new StringBuilder();
        // Eight entries go in but seven rows come out: the type 28 entry is left out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position, created with view type 0 under a throwaway FrameLayout
            // parent.
            HistoryAdapter.HistoryViewHolder row = adapter.onCreateViewHolder(new FrameLayout(main), 0);
            adapter.onBindViewHolder(row, i);
            shown.append(((TextView) row.itemView.findViewById(R.id.act_val)).getText()).append('\n');
        }
        // Assignee 13 reads as Lee Chen, assignee -1 with group 32 as team HVAC Team, and empty
        // info as Unassigned; the spaces are kept exactly as the adapter builds them.
        assertEquals("Status changed to On Hold\n"
                + "Assigned assigned to  Lee Chen\n"
                + "Assigned assigned to  team  HVAC Team\n"
                + " Unassigned    \n"
                + "Updated Space / Asset as Boiler House\n"
                + "added a comment (Mountings re-torqued)\n"
                + "attached meter.png\n", shown.toString());
    }
}
