/*
 * Checks the screens that add lines to a work order from the cost tab: the store item list with
 * its per-serial picker, the labour list and the services list. Each test opens the tab through
 * WorkOrderCostFragment2Test.openCostTab and clicks add. It then builds the activity from the
 * intent that was started, picks rows, presses Done and reads what the stub server recorded.
 * Results go back to the starting screen through returnResult, and the totals and rows of the
 * tab's card are checked after that. AddTimeActivityTest reuses returnResult for the same
 * hand-back.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** Adding items or tools from a store, rotating ones picked by serial; labour and services from their lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid", qualifiers = "w400dp-h1600dp")
public class AddWorkOrderInventoryActivityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new host. The labour test swaps in one started from altered seed data,
        // and stopServer stops whichever host is current.
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The row of the list whose text view shows that text. */
    static View row(RecyclerView list, int id, String text) {
        // Waits, with 3000 as the limit, until the list has laid out at least one child. Only
        // laid-out children are searched, so a row that is not among them ends in an
        // AssertionError naming the text.
        AppHost.idleUntil(() -> list.getChildCount() > 0, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(WorkOrderCostFragment2Test.text(list.getChildAt(i), id))) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Hands the picker's result back to the screen that started it, as the system does. */
    static void returnResult(Activity from, Activity to, Intent started) {
        // The started intent is passed as the request, together with the picker's own result code
        // and intent, so the receiving screen gets the reply as it would from the system. settle
        // follows so that the screen's handling has run before the caller checks anything.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppHost.settle();
    }

    @Test
    public void addsItemsFromAStoreAndRotatingOnesBySerial() throws Exception {
        WorkOrderCostFragment2 tab = WorkOrderCostFragment2Test.openCostTab(host, 1001);
        tab.getView().findViewById(R.id.fab_add).performClick();
        Intent open = AppHost.started(AddWorkOrderInventoryActivity.class, 2000);
        AddWorkOrderInventoryActivity add = Robolectric.buildActivity(AddWorkOrderInventoryActivity.class, open).setup().get();
        AppHost.settle();
        RecyclerView items = add.findViewById(R.id.recyclerview);
        // The first click adds the panel at a count of 1. The plus on the freshly found row raises
        // it to 1 + 1 = 2, the quantity the server record must show.
        row(items, R.id.itemName_tv, "LED panel 600x600").findViewById(R.id.addQ_tv).performClick();
        AppHost.settle();
        row(items, R.id.itemName_tv, "LED panel 600x600").findViewById(R.id.plus).performClick();

        // The thermostat row is added through add_tv rather than addQ_tv, and this must start
        // IndividualInventoryTrackingActivity. The serial row picked there is what later appears
        // in assetIds.
        row(items, R.id.itemName_tv, "Smart thermostat").findViewById(R.id.add_tv).performClick();
        Intent pick = AppHost.started(IndividualInventoryTrackingActivity.class, 2000);
        IndividualInventoryTrackingActivity serials = Robolectric.buildActivity(IndividualInventoryTrackingActivity.class, pick).setup().get();
        AppHost.settle();
        row(serials.findViewById(R.id.recyclerview), R.id.serial_tv, "TH-2292").findViewById(R.id.add_tv).performClick();
        serials.findViewById(R.id.doneBtn).performClick();
        // The serial choice is handed to the add screen before its Done, so the items that Done
        // sends carry it.
        returnResult(serials, add, pick);

        add.findViewById(R.id.doneBtn).performClick();
        AppHost.settle();
        String lines = StubServer.records(host.base, "workorderItems", 1).toString();
        assertTrue(lines, lines.contains("\"item\":{\"id\":601},\"quantity\":2,"));
        assertTrue(lines, lines.contains("\"assetIds\":[605]"));
        // Index 1 takes the second purchasedItems record, which must be marked used once the
        // serial is taken.
        assertTrue(StubServer.records(host.base, "purchasedItems", 1).get(1).contains("\"isUsed\":true"));
        returnResult(add, tab.getActivity(), open);
        // 130 + 2 x 32.50 + 1 x 120 items: 315; the other lines 567.50
        assertEquals("882.50 GBP", WorkOrderCostFragment2Test.text(tab.summaryView.getRootView(), R.id.totalCost_tv));
        // the rows, redrawn in a new order, offer delete on the own costs only
        tab.summaryView.getRootView().findViewById(R.id.arrowDownImg).performClick();
        AppHost.settle();
        RecyclerView costs = tab.summaryView.getRootView().findViewById(R.id.recyclerview);
        for (int i = 0; i < costs.getChildCount(); i++) {
            String name = WorkOrderCostFragment2Test.text(costs.getChildAt(i), R.id.costName_tv);
            boolean own = name.equals("Call-out fee") || name.equals("Parking");
            assertEquals(name, own, costs.getChildAt(i).findViewById(R.id.deleteRow).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aClearedQuantityLeavesTheCountAsItWas() throws Exception {
        WorkOrderCostFragment2 tab = WorkOrderCostFragment2Test.openCostTab(host, 1001);
        tab.getView().findViewById(R.id.fab_add).performClick();
        Intent open = AppHost.started(AddWorkOrderInventoryActivity.class, 2000);
        AddWorkOrderInventoryActivity add = Robolectric.buildActivity(AddWorkOrderInventoryActivity.class, open).setup().get();
        AppHost.settle();
        RecyclerView items = add.findViewById(R.id.recyclerview);
        row(items, R.id.itemName_tv, "LED panel 600x600").findViewById(R.id.addQ_tv).performClick();
        AppHost.settle();
        // The panel is added at 1, then its count field is emptied and plus is pressed. The record
        // that is sent still reads quantity 1, the count from before the clear.
        View led = row(items, R.id.itemName_tv, "LED panel 600x600");
        ((android.widget.EditText) led.findViewById(R.id.number_tv)).setText("");
        led.findViewById(R.id.plus).performClick();
        add.findViewById(R.id.doneBtn).performClick();
        AppHost.settle();
        String lines = StubServer.records(host.base, "workorderItems", 1).toString();
        assertTrue(lines, lines.contains("\"item\":{\"id\":601},\"quantity\":1,"));
    }

    @Test
    public void addsLabourFromTheLabourTab() throws Exception {
        // a labourer of 52.00 an hour; the work order has no labour yet
        JsonObject seed = AppHost.seed();
        // The new labourer is a deep copy of the second seeded labourer with only id, name and
        // cost replaced. Because it is a copy, editing it leaves the seed's own entry unchanged.
        JsonObject labourer = seed.getAsJsonArray("labours").get(1).getAsJsonObject().deepCopy();
        labourer.addProperty("id", 627);
        labourer.addProperty("name", "Rosa Diaz");
        labourer.addProperty("cost", 52.0);
        seed.getAsJsonArray("labours").add(labourer);
        // An empty workorderLabour makes the new line the only labour, so the Labour row's cost
        // comes from this one line alone.
        seed.add("workorderLabour", new JsonArray());
        // The host must be restarted for the altered seed to apply, and the running host is
        // stopped first.
        host.stop();
        host = AppHost.start(seed);
        WorkOrderCostFragment2 tab = WorkOrderCostFragment2Test.openCostTab(host, 1001);
        tab.getView().findViewById(R.id.labour_tv).performClick();
        AppHost.settle();
        tab.getView().findViewById(R.id.fab_add).performClick();
        Intent open = AppHost.started(AddWorkOrderLabourActivity.class, 2000);
        AddWorkOrderLabourActivity add = Robolectric.buildActivity(AddWorkOrderLabourActivity.class, open).setup().get();
        AppHost.settle();
        // onDone is called directly, before any row is chosen, and must give the no-change toast.
        add.onDone();
        assertEquals(add.getString(R.string.inventory_nochange_msg), ShadowToast.getTextOfLatestToast());
        row(add.findViewById(R.id.recyclerview), R.id.lbrName_tv, "Rosa Diaz").findViewById(R.id.lbrSelBtn).performClick();
        add.findViewById(R.id.doneBtn).performClick();
        AppHost.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Any workorderLabour record passes the check as long as it names labourer 627 and parent
        // 1001.
        assertTrue(StubServer.records(host.base, "workorderLabour", 1).stream().anyMatch(l -> l.contains("\"labour\":{\"id\":627}") && l.contains("\"parentId\":1001")));
        returnResult(add, tab.getActivity(), open);
        // one hour at 52.00
        View labour = WorkOrderCostFragment2Test.row(tab.summaryView.getRootView().findViewById(R.id.recyclerview), "Labour");
        assertEquals("52.00", WorkOrderCostFragment2Test.text(labour, R.id.cost_tv));
    }

    /** The services tab shows only with a licence the server does not grant: the test begins behind it, at the tab's add. */
    @Test
    public void addsAService() throws Exception {
        WorkOrderCostFragment2 tab = WorkOrderCostFragment2Test.openCostTab(host, 1001);
        // costType is set straight on the fragment and onAdd is called, in place of the tab click.
        // The started intent must then be for the services screen.
        tab.costType = 4;
        tab.onAdd();
        Intent open = AppHost.started(AddWorkorderServiceActivity.class, 2000);
        AddWorkorderServiceActivity add = Robolectric.buildActivity(AddWorkorderServiceActivity.class, open).setup().get();
        AppHost.settle();
        row(add.findViewById(R.id.recyclerview), R.id.lbrName_tv, "Waste disposal").findViewById(R.id.lbrSelBtn).performClick();
        add.findViewById(R.id.doneBtn).performClick();
        AppHost.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        returnResult(add, tab.getActivity(), open);
        // services 380 + 60
        assertEquals("757.50 GBP", WorkOrderCostFragment2Test.text(tab.summaryView.getRootView(), R.id.totalCost_tv));
    }
}
