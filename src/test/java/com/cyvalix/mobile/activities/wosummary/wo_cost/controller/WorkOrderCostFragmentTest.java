/*
 * Tests the per-type lists inside the Items & Labour tab: changing a count and sending it with
 * Done, keeping a count from going below zero, and removing a selected row after a confirm.
 * typeList finds the list fragment among the tab's children, firstRow waits for its first laid-out
 * row, and line looks up one server record by id. The totals on the tab and on its card are read
 * through WorkOrderCostFragment2Test.text.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The per-type lists of the "Items & Labour" tab: inline edits sent with Done, rows selected and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid", qualifiers = "w400dp-h1600dp")
public class WorkOrderCostFragmentTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    static WorkOrderCostFragment typeList(WorkOrderCostFragment2 tab) {
        // Returns the first WorkOrderCostFragment among the tab's child fragments.
        // AddTimeActivityTest uses it after switching the tab to tools.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof WorkOrderCostFragment) return (WorkOrderCostFragment) f;
        }
        throw new AssertionError("no list");
    }

    static View firstRow(WorkOrderCostFragment list) {
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        // Waits, with 3000 as the limit, for a row to be laid out. If none appears, getChildAt(0)
        // gives null.
        AppHost.idleUntil(() -> rows.getChildCount() > 0, 3000);
        return rows.getChildAt(0);
    }

    private String line(String col, long id) {
        // The trailing comma in the match keeps id 44 from matching a record whose id is 441. Null
        // means no record carries that id, which the removal test expects.
        return StubServer.records(host.base, col, 1).stream().filter(r -> r.contains("\"id\":" + id + ",")).findFirst().orElse(null);
    }

    @Test
    public void changesAnItemsQuantityAndDoneSendsIt() throws Exception {
        WorkOrderCostFragment2 tab = WorkOrderCostFragment2Test.openCostTab(host, 1001);
        WorkOrderCostFragment items = typeList(tab);
        View row = firstRow(items);
        assertEquals("4.0", ((TextView) row.findViewById(R.id.number_tv)).getText().toString());
        // Item 441 goes from 4.0 to 5 with one plus. The list total 162.50 ÷ 5 gives 32.50 each,
        // so the card becomes 697.50 + 32.50 = 730.00.
        row.findViewById(R.id.plus).performClick();
        // The edit must bring up the Done bar before Done is pressed.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.doneBtnLayout).getVisibility());
        tab.getView().findViewById(R.id.doneBtn).performClick();
        AppHost.settle();
        assertTrue(line("workorderItems", 441), line("workorderItems", 441).contains("\"quantity\":5"));
        assertEquals("162.50 GBP", WorkOrderCostFragment2Test.text(tab.getView(), R.id.totalCostVal_tv));
        assertEquals("730.00 GBP", WorkOrderCostFragment2Test.text(tab.summaryView.getRootView(), R.id.totalCost_tv));
    }

    @Test
    public void aQuantityNeverGoesBelowNothing() throws Exception {
        View row = firstRow(typeList(WorkOrderCostFragment2Test.openCostTab(host, 1001)));
        // Six presses from 4.0 would reach −2.0 with no floor, but the count stops at 0.0.
        for (int i = 0; i < 6; i++) row.findViewById(R.id.minus).performClick();
        assertEquals("0.0", ((TextView) row.findViewById(R.id.number_tv)).getText().toString());
    }

    @Test
    public void selectedRowsAreRemovedAfterConfirming() throws Exception {
        WorkOrderCostFragment2 tab = WorkOrderCostFragment2Test.openCostTab(host, 1001);
        WorkOrderCostFragment items = typeList(tab);
        // A long click selects the row and must make the remove action visible on the summary's
        // toolbar.
        firstRow(items).performLongClick();
        Menu menu = ((Toolbar) tab.getActivity().findViewById(R.id.workorder_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.inventory_remove).isVisible());
        menu.performIdentifierAction(R.id.inventory_remove, 0);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The removal goes through the dialog's positive button. Afterwards record 441 is gone,
        // the action is hidden again and the card drops the 130.00 of items: 697.50 − 130.00 =
        // 567.50.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(null, line("workorderItems", 441));
        assertFalse(menu.findItem(R.id.inventory_remove).isVisible());
        assertEquals("567.50 GBP", WorkOrderCostFragment2Test.text(tab.summaryView.getRootView(), R.id.totalCost_tv));
    }
}
