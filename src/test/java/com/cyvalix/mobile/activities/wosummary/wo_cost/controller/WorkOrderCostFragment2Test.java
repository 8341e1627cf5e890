/*
 * Tests the summary card of a work order's Items & Labour tab and supplies the navigation and
 * lookup helpers the other cost tests share. openCostTab reaches the tab from the app's start and
 * returns its WorkOrderCostFragment2. row and text read the card's list and labels, and costs
 * reads the workorderCosts records held by the stub server. The tests check the card's line count
 * and total, then a custom cost's validation, sending, display and removal.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WorkOrderCostFragment2Test {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** From the app's start: the work-order list, a row opens its summary, and its "Items & Labour" tab. */
    static WorkOrderCostFragment2 openCostTab(AppHost host, long workorderId) throws Exception {
        // The app is started and the work-order menu action is performed first. The summary
        // activity is then built directly, with the id under workorder_pojo.
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.workorders, 0);
        AppHost.settle();
        // as the list row does (NewWorkorderFragment's row click)
        Intent open = new Intent(main, WorkorderSummaryActivity.class).putExtra("workorder_pojo", workorderId);
        WorkorderSummaryActivity summary = Robolectric.buildActivity(WorkorderSummaryActivity.class, open).setup().get();
        AppHost.settle();
        TabLayout tabs = summary.findViewById(R.id.wo_summary_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // A tab's text is a CharSequence, so contentEquals is used. Every tab whose text
            // matches the Items & Labour string gets selected.
            if (summary.getString(R.string.item_and_labour).contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        AppHost.settle();
        // Returns the first WorkOrderCostFragment2 among the summary's fragments. If the tab never
        // created one, the AssertionError ends the test.
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkOrderCostFragment2) return (WorkOrderCostFragment2) f;
        }
        throw new AssertionError("no Items & Labour tab");
    }

    /** The card's row of that name, bound as the list binds it. */
    static View row(RecyclerView list, String name) {
        // Each adapter position gets its own new holder, bound as the list would bind it, so rows
        // that are not laid out are found too. Null means no position carries that name, and the
        // delete test relies on this.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (name.equals(text(holder.itemView, R.id.costName_tv))) return holder.itemView;
        }
        return null;
    }

    static String text(View v, int id) {
        TextView t = v.findViewById(id);
        // Returns null when the view has no child with that id, so callers can tell a missing
        // label from an empty one.
        return t == null ? null : t.getText().toString();
    }

    private List<String> costs() {
        // The delete test expects this list to hold two records once the custom cost is gone.
        return StubServer.records(host.base, "workorderCosts", 1);
    }

    @Test
    public void showsTheCostLinesOfTheWorkOrderAndTheirTotal() throws Exception {
        View card = openCostTab(host, 1001).summaryView.getRootView();
        RecyclerView list = card.findViewById(R.id.recyclerview);
        // items, tools, labour, services recomputed from the lines, and the two own costs
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("130.00", text(row(list, "Items"), R.id.cost_tv));
        assertEquals("697.50 GBP", text(card, R.id.totalCost_tv));
    }

    @Test
    public void addsACustomCostAndDeletesIt() throws Exception {
        WorkOrderCostFragment2 tab = openCostTab(host, 1001);
        View card = tab.summaryView.getRootView();
        // The card is expanded before the add-cost button is clicked, and the dialog opened is
        // then the latest one shown.
        card.findViewById(R.id.arrowDownImg).performClick();
        card.findViewById(R.id.addAddtnlCost).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.customName), cost = dialog.findViewById(R.id.costValue);
        name.setText("Skip hire");
        // A name with no cost, and then a lone dot, must both be refused with the empty-value
        // message. Only 150 is accepted.
        dialog.findViewById(R.id.addCostBtn).performClick();
        assertEquals(tab.getString(R.string.empty_cost_value_msg), ShadowToast.getTextOfLatestToast());
        cost.setText(".");
        dialog.findViewById(R.id.addCostBtn).performClick();
        assertEquals(tab.getString(R.string.empty_cost_value_msg), ShadowToast.getTextOfLatestToast());
        cost.setText("150");
        dialog.findViewById(R.id.addCostBtn).performClick();
        AppHost.settle();
        assertTrue(costs().toString(), costs().stream().anyMatch(c -> c.contains("\"Skip hire\"") && c.contains("\"parentId\":1001")));
        // 697.50 + 150 = 847.50.
        assertEquals("847.50 GBP", text(card, R.id.totalCost_tv));

        RecyclerView list = card.findViewById(R.id.recyclerview);
        row(list, "Skip hire").findViewById(R.id.deleteRow).performClick();
        AppHost.settle();
        // After the delete, only the two own costs remain and the total falls back to 697.50.
        assertEquals(2, costs().size());
        assertEquals("697.50 GBP", text(card, R.id.totalCost_tv));
        assertEquals(null, row(list, "Skip hire"));
    }
}
