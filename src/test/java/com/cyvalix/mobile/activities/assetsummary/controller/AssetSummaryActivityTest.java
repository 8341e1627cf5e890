/*
 * Robolectric tests of the asset summary screen and the screens it opens, each run against a stub
 * server that AppHost starts before and stops after every test. Tests that need other data stop it
 * and start a new one from an edited copy of the seed. Most tests reach the summary through the
 * real app: a menu action opens the asset list and a row click starts the summary. Robolectric
 * only records started activities, so each test builds the next one from the captured intent and
 * calls AppHost.settle so server responses reach the views. Assertions read the joined visible
 * texts of a tab, count requests the server received, or inspect records it stored.
 */
package com.cyvalix.mobile.activities.assetsummary.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Fragments.AssetScannerFragment;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.AssetDocumentsActivity;
import com.cyvalix.mobile.activities.AssetLocationHistory;
import com.cyvalix.mobile.activities.AssetReadingActivity;
import com.cyvalix.mobile.activities.AssetReadingAnalytics;
import com.cyvalix.mobile.activities.CreateNewCustomWorkOrder;
import com.cyvalix.mobile.activities.CustomAssetEditActivity;
import com.cyvalix.mobile.activities.FilteredWoAlListFromAssetActivity;
import com.cyvalix.mobile.activities.assetreadings.AssetReadingsFragment;
import com.cyvalix.mobile.activities.assetsummary.cards.AssetSummaryFragment;
import com.cyvalix.mobile.activities.assetsummary.maintenance.controller.AssetCommandSetActivity;
import com.cyvalix.mobile.activities.assetsummary.maintenance.controller.AssetMaintenanceFragment;
import com.cyvalix.mobile.activities.workorder.history.controller.ActivityHistoryFragment;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class AssetSummaryActivityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The visible texts under a view, in order, joined by " | ". */
    static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // A null or non-visible view ends the walk for its whole subtree.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped so no blank parts appear between separators. Texts are trimmed,
        // so "Chiller 2 " and "Air-cooled screw chiller" join as "Chiller 2 | Air-cooled screw
        // chiller".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(String.valueOf(((TextView) v).getText()).trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first view of the type under v whose text is the given one (any, with null). */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (v == null) return null;
        // The TextView cast only runs when a text is given. With null, any view type such as
        // Spinner or WebView can match, but a given text needs a TextView type. The match is on
        // the trimmed text, and the first hit in depth-first child order wins.
        if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText()).trim()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private long count(String request) {
        // A prefix match on the recorded request lines, so a prefix also counts requests that
        // carry more query parameters after it.
        return StubServer.requests(host.base).stream().filter(r -> r.startsWith(request)).count();
    }

    private static <T extends Fragment> T tab(AssetSummaryActivity summary, Class<T> type) {
        // Only fragments added to the activity's own fragment manager are searched; null when no
        // tab of the type is there.
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** From the app's start: the asset list, then a tap on the asset's row opens its summary. */
    private AssetSummaryActivity openFromList(String name) throws Exception {
        // Starts the app from an empty intent and then takes the list path below.
        return openFromList(host.startApp(new Intent()), name);
    }

    private static AssetSummaryActivity openFromList(Main2Activity main, String name) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.asset_assets, 0);
        AppHost.settle();
        // Finds the row's name text, then climbs to the direct child of the RecyclerView, which is
        // the item view that takes the click.
        View row = find(main.findViewById(R.id.rv_asset), TextView.class, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The intent the row click started, waited for up to 3000, is built into a real summary
        // activity.
        AssetSummaryActivity summary = Robolectric.buildActivity(AssetSummaryActivity.class, AppHost.started(AssetSummaryActivity.class, 3000)).setup().get();
        AppHost.settle();
        return summary;
    }

    @Test
    public void aScannedCodeOpensItsAssetsSummary() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.asset_scan, 0);
        // The location permission is answered as denied (-1); the scanner is still expected to be
        // the current fragment afterwards.
        main.onRequestPermissionsResult(1011, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{-1});
        AppHost.settle();
        AssetScannerFragment scanner = (AssetScannerFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Only the text of the decoded result is set; the scanner is expected to start the summary
        // with it as the scannedText extra.
        scanner.handleResult(new Result("AST-201", null, null, null));

        Intent opened = AppHost.started(AssetSummaryActivity.class, 3000);
        assertEquals("AST-201", opened.getStringExtra("scannedText"));
        AssetSummaryActivity summary = Robolectric.buildActivity(AssetSummaryActivity.class, opened).setup().get();
        AppHost.settle();
        // Exactly one lookup of the scanned code is expected for the summary.
        assertEquals(1, count("POST /newapp/api/v2/assets/scanQr"));
        assertTrue(texts(tab(summary, AssetSummaryFragment.class).getView()).contains("Chiller 2"));
        // The tabs get the asset's id: its notes are those of asset 201.
        assertEquals(1, count("GET /newapp/api/v2/notes/list?parentId=201&moduleName=assetnotes"));
    }

    @Test
    public void anEmptyOrNullScanIsIgnoredAndAnUnknownCodeSaysSo() throws Exception {
        host.startApp(new Intent());
        // Both the empty string and the literal text "null" are expected to be dropped before any
        // lookup reaches the server.
        for (String scanned : new String[]{"", "null"}) {
            Robolectric.buildActivity(AssetSummaryActivity.class, new Intent().putExtra("isFromScanner", true).putExtra("scannedText", scanned)).setup();
        }
        AppHost.settle();
        assertEquals(0, count("POST /newapp/api/v2/assets/scanQr"));

        // An unknown code is looked up once and answered with a toast instead of an asset.
        Robolectric.buildActivity(AssetSummaryActivity.class, new Intent().putExtra("isFromScanner", true).putExtra("scannedText", "AST-999")).setup();
        AppHost.settle();
        assertEquals(1, count("POST /newapp/api/v2/assets/scanQr"));
        assertEquals("No asset found for this code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReadingJustBelowMinusOneIsShown() throws Exception {
        JsonObject seed = AppHost.seed();
        // Sets the sixth seeded reading to -1.05, just below -1. The server is restarted so the
        // changed seed is what it serves.
        seed.getAsJsonArray("assetReadings").get(5).getAsJsonObject().addProperty("value", -1.05);
        host.stop();
        host = AppHost.start(seed);
        String readings = texts(tab(openFromList("Chiller 2"), AssetReadingsFragment.class).getView());
        // The value is expected with two decimals and its unit, not rounded or hidden.
        assertTrue(readings, readings.contains("Chilled Water Setpoint | -1.05 °C"));
    }

    @Test
    public void editOnTheSummaryOfAnUnknownCodeOpensNothing() throws Exception {
        host.startApp(new Intent());
        AssetSummaryActivity summary = Robolectric.buildActivity(AssetSummaryActivity.class, new Intent().putExtra("isFromScanner", true).putExtra("scannedText", "AST-999")).setup().get();
        AppHost.settle();
        shadowOf(summary).clickMenuItem(R.id.editAsset);
        // After a lookup that found no asset, the edit menu item is expected to start no edit
        // screen within 1000.
        assertEquals(null, AppHost.started(CustomAssetEditActivity.class, 1000));
    }

    @Test
    public void theSummaryTabsShowTheAssetFromTheServer() throws Exception {
        // Chiller 2's latest vibration reading, taken five days before the test runs.
        JsonObject seed = AppHost.seed();
        // 86400000 ms is one day, so the second seeded reading is five days old and the readings
        // tab is expected to show "5 Days ago".
        seed.getAsJsonArray("assetReadings").get(1).getAsJsonObject().addProperty("ttime", System.currentTimeMillis() - 5 * 86400000L);
        host.stop();
        host = AppHost.start(seed);
        Main2Activity main = host.startApp(new Intent());
        // The next planned maintenance of an asset that has one, on the overview and maintenance tabs.
        AssetSummaryActivity ahu = openFromList(main, "AHU-1 Block A");
        assertTrue(texts(tab(ahu, AssetSummaryFragment.class).getView()).contains("Quarterly AHU filter change"));
        assertTrue(texts(tab(ahu, AssetMaintenanceFragment.class).getView()).contains("Quarterly AHU filter change"));

        // Second summary from the same main activity; the helper opens the asset list from the
        // menu again before each row click.
        AssetSummaryActivity summary = openFromList(main, "Chiller 2");
        View overviewTab = tab(summary, AssetSummaryFragment.class).getView();
        String overview = texts(overviewTab);
        for (String shown : new String[]{"Chiller 2 | Air-cooled screw chiller", "Riverside Plant", "Monday | 06:00 - 14:00",
                "Work orders | 1 | Active alarms | 1", "Chiller 2 high vibration",
                "Service contract with Carrier until 2027.", "chiller-plate.png"}) {
            assertTrue(shown + " in " + overview, overview.contains(shown));
        }
        String maintenance = texts(tab(summary, AssetMaintenanceFragment.class).getView());
        // Open and overdue counts of the asset's work orders as the maintenance tab lays them out.
        assertTrue(maintenance, maintenance.contains("1 | Open | 0 | Overdue work orders"));
        String readings = texts(tab(summary, AssetReadingsFragment.class).getView());
        for (String shown : new String[]{"Vibration | 5 Days ago | 7.10 mm/s", "Cooling Efficiency", "Chilled Water Setpoint | 7.00 °C", "Compressor Enable | On"}) {
            assertTrue(shown + " in " + readings, readings.contains(shown));
        }

        // The history tab filtered by type: the downtime only.
        View historyTab = tab(summary, ActivityHistoryFragment.class).getView();
        assertTrue(texts(historyTab).contains("Moved to Plant Room"));
        // The third spinner entry, index 2, is expected to keep only the downtime entry in the
        // history.
        find(historyTab, Spinner.class, null).setSelection(2);
        AppHost.settle();
        assertFalse(texts(historyTab).contains("Moved to Plant Room"));
        assertTrue(texts(historyTab).contains("recorded a downtime"));

        // The work-order count opens the work orders of this asset.
        View count = find(overviewTab, TextView.class, "Work orders");
        while (count.getId() != R.id.baseCard) count = (View) count.getParent();
        // Climbing from the Work orders label to its own baseCard makes the click land on that
        // card's bottomll and not another card's.
        count.findViewById(R.id.bottomll).performClick();
        Intent list = shadowOf(summary).getNextStartedActivity();
        assertEquals(FilteredWoAlListFromAssetActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("workorder", list.getStringExtra("moduleName"));
        // Only checks that filter params were passed, not what they contain.
        assertTrue(list.getParcelableExtra("params").toString().length() > 0);
    }

    @Test
    public void theMaintenanceTabShowsTheShareOfTheAssetsWorkOrdersEndedByTheirDueDate() throws Exception {
        // a boiler of its own with five work orders: three ended by their due date, one late, one not ended
        JsonObject seed = AppHost.seed();
        // A copy of the first seeded asset, so only id, name and createdTime differ from it.
        JsonObject boiler = seed.getAsJsonArray("assets").get(0).getAsJsonObject().deepCopy();
        boiler.addProperty("id", 274);
        boiler.addProperty("name", "Boiler 7");
        boiler.addProperty("createdTime", 1797000000000L);   // the newest: the list's first row
        seed.getAsJsonArray("assets").add(boiler);
        JsonArray workorders = seed.getAsJsonArray("workorders");
        for (int i = 0; i < 5; i++) {
            // Each copy of the fourth seeded work order is tied to asset 274 and due at the same
            // time.
            JsonObject w = workorders.get(3).getAsJsonObject().deepCopy();
            w.addProperty("id", 2101 + i);
            w.add("resource", JsonParser.parseString("{\"id\": 274}"));
            w.addProperty("dueDate", 1796500000000L);
            // The first three end before the due time and the fourth after it; the fifth loses its
            // end time. So 3 of the 5 end by their due date.
            w.addProperty("actualWorkEnd", i < 3 ? 1796400000000L : 1796600000000L);
            if (i == 4) w.remove("actualWorkEnd");
            workorders.add(w);
        }
        host.stop();
        host = AppHost.start(seed);
        String maintenance = texts(tab(openFromList("Boiler 7"), AssetMaintenanceFragment.class).getView());
        // 3 / 5 = 60.00 %: the unended order counts in the total, since 3 of 4 would give 75.00.
        assertTrue(maintenance, maintenance.contains("On-time completion | 60.00 | %"));
    }

    @Test
    public void anEditedAssetIsSavedOnTheServerAndShown() throws Exception {
        AssetSummaryActivity summary = openFromList("Chiller 2");
        shadowOf(summary).clickMenuItem(R.id.editAsset);
        Intent asked = AppHost.started(CustomAssetEditActivity.class, 3000);
        CustomAssetEditActivity edit = Robolectric.buildActivity(CustomAssetEditActivity.class, asked).setup().get();
        edit.findViewById(R.id.save_button).performClick();
        // Saving with nothing changed is expected to be refused with the asset_edit_none toast.
        assertEquals(edit.getString(R.string.asset_edit_none), ShadowToast.getTextOfLatestToast());

        find(edit.getWindow().getDecorView(), EditText.class, "Chiller 2").setText("Chiller 2A");
        // Cancelling with an unsaved change is expected to ask through a dialog and leave the
        // screen open.
        edit.findViewById(R.id.cancel_button).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.save_button).performClick();
        // Waits up to 5000 for the save to finish the edit screen before the stored record is
        // read.
        AppHost.idleUntil(edit::isFinishing, 5000);
        assertTrue(StubServer.records(host.base, "assets", 1).get(0).contains("\"name\":\"Chiller 2A\""));
        // Hands the edit screen's result back to the summary as Android would on return; after
        // that the overview is expected to show the new name.
        shadowOf(summary).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppHost.settle();
        assertTrue(texts(tab(summary, AssetSummaryFragment.class).getView()).contains("Chiller 2A"));
    }

    @Test
    public void theDocumentsScreenListsAddsAndHandsTheNewOneToTheCard() throws Exception {
        AssetSummaryActivity summary = openFromList("Chiller 2");
        AssetSummaryFragment overview = tab(summary, AssetSummaryFragment.class);
        // Climbs from the file name to the nearest ancestor that holds a showMoreLayout, which is
        // that card's show-more link.
        View card = find(overview.getView(), TextView.class, "chiller-plate.png");
        while (card.findViewById(R.id.showMoreLayout) == null) card = (View) card.getParent();
        card.findViewById(R.id.showMoreLayout).performClick();
        // Started for a result, so the documents screen can hand its list back to the card.
        Intent asked = shadowOf(summary).getNextStartedActivityForResult().intent;
        assertEquals(AssetDocumentsActivity.class.getName(), asked.getComponent().getClassName());
        AssetDocumentsActivity documents = Robolectric.buildActivity(AssetDocumentsActivity.class, asked).setup().get();
        AppHost.settle();
        assertTrue(texts(documents.findViewById(R.id.attachment_recycleList)).contains("chiller-plate.png"));

        // A file picked from the device is uploaded for this asset.
        java.io.File file = new java.io.File(summary.getCacheDir(), "chiller-service.pdf");
        // Writes a small file into the cache directory for the picker result to point at.
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4 service report".getBytes());
        Fragment attachments = documents.getSupportFragmentManager().findFragmentById(R.id.attachment_fragment);
        // Feeds the file's uri to the attachments fragment as a picker result with request code 1;
        // it is expected to be uploaded and listed.
        attachments.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        AppHost.settle();
        assertTrue(texts(documents.findViewById(R.id.attachment_recycleList)).contains("chiller-service.pdf"));
        assertTrue(StubServer.records(host.base, "attachments", 1).toString().contains("chiller-service.pdf"));

        documents.findViewById(R.id.attach_close_button).performClick();
        assertTrue(documents.isFinishing());
        // The documents screen's result is passed to the overview by hand, after which the card is
        // expected to list the new file.
        overview.onActivityResult(2091, shadowOf(documents).getResultCode(), shadowOf(documents).getResultIntent());
        assertTrue(texts(overview.getView()).contains("chiller-service.pdf"));
    }

    @Test
    public void aCommandValueIsStoredByTheServerAndAnEmptyOneRefused() throws Exception {
        AssetSummaryActivity summary = openFromList("Chiller 2");
        View readings = tab(summary, AssetReadingsFragment.class).getView();
        // Climbs to setCmdLayout, the part of the row that opens the set-value dialog.
        View command = find(readings, TextView.class, "Chilled Water Setpoint");
        while (command.getId() != R.id.setCmdLayout) command = (View) command.getParent();
        command.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = dialog.findViewById(R.id.textInput);
        // An empty value is expected to be refused by the dialog with a toast and no request.
        value.setText("");
        dialog.findViewById(R.id.setBtn).performClick();
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());

        value.setText("6.5");
        dialog.findViewById(R.id.setBtn).performClick();
        AppHost.settle();
        assertEquals(summary.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // The stored reading carries the field id and name and the value 6.5 as a JSON number.
        assertTrue(StubServer.records(host.base, "assetReadings", 1).toString().contains("\"fieldId\":1602,\"fieldName\":\"chilledWaterSetpoint\",\"value\":6.5"));

        // All the commands, on their own screen: the compressor switched off.
        View card = find(readings, TextView.class, "Compressor Enable");
        while (card.findViewById(R.id.showMoreLayout) == null) card = (View) card.getParent();
        // The show-more link of the commands card opens the command set screen.
        card.findViewById(R.id.showMoreLayout).performClick();
        Intent asked = shadowOf(summary).getNextStartedActivity();
        assertEquals(AssetCommandSetActivity.class.getName(), asked.getComponent().getClassName());
        AssetCommandSetActivity commands = Robolectric.buildActivity(AssetCommandSetActivity.class, asked).setup().get();
        AppHost.settle();
        command = find(commands.findViewById(R.id.rv_assetReading), TextView.class, "Compressor Enable");
        while (command.getId() != R.id.setCmdLayout) command = (View) command.getParent();
        command.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb_false)).setChecked(true);
        // With rb_false checked, the boolean command is expected to be stored as false.
        dialog.findViewById(R.id.setBtn).performClick();
        AppHost.settle();
        assertEquals(summary.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.records(host.base, "assetReadings", 1).toString().contains("\"fieldId\":1603,\"fieldName\":\"compressorEnable\",\"value\":false"));
    }

    @Test
    public void aWorkOrderIsCreatedForTheAssetFromItsSummary() throws Exception {
        AssetSummaryActivity summary = openFromList("Chiller 2");
        shadowOf(summary).clickMenuItem(R.id.createWoFromAsset);
        // Waits up to 5000 for the create form; it is expected to carry the asset as a parcelable
        // extra.
        Intent form = AppHost.started(CreateNewCustomWorkOrder.class, 5000);
        assertEquals("Chiller 2", ((Asset) form.getParcelableExtra("asset")).getName());
        CreateNewCustomWorkOrder create = Robolectric.buildActivity(CreateNewCustomWorkOrder.class, form).setup().get();
        AppHost.settle();
        assertTrue(texts(create.getWindow().getDecorView()).contains("Space / Asset | Chiller 2"));
    }

    @Test
    public void theReadingsListOpensTheReadingsChartWithItsPeriod() throws Exception {
        AssetSummaryActivity summary = openFromList("Chiller 2");
        View readings = tab(summary, AssetReadingsFragment.class).getView();
        View card = find(readings, TextView.class, "Vibration");
        while (card.findViewById(R.id.showMoreLayout) == null) card = (View) card.getParent();
        card.findViewById(R.id.showMoreLayout).performClick();
        Intent asked = shadowOf(summary).getNextStartedActivity();
        assertEquals(AssetReadingActivity.class.getName(), asked.getComponent().getClassName());
        AssetReadingActivity list = Robolectric.buildActivity(AssetReadingActivity.class, asked).setup().get();
        AppHost.settle();
        RecyclerView rows = list.findViewById(R.id.rv_assetReading);
        String shown = texts(rows);
        assertTrue(shown, shown.contains("Vibration") && shown.contains("Supply Temperature"));

        // Climbs to the direct child of the list so the row itself takes the click.
        View vibration = find(rows, TextView.class, "Vibration");
        while (vibration.getParent() != rows) vibration = (View) vibration.getParent();
        vibration.performClick();
        Intent chart = shadowOf(list).getNextStartedActivity();
        assertEquals(AssetReadingAnalytics.class.getName(), chart.getComponent().getClassName());
        AssetReadingAnalytics analytics = Robolectric.buildActivity(AssetReadingAnalytics.class, chart).setup().get();
        AppHost.settle();
        android.webkit.WebView web = find(analytics.getWindow().getDecorView(), android.webkit.WebView.class, null);
        // The chart of this reading's field, for the default period.
        String url = shadowOf(web).getLastLoadedUrl();
        // The checks run on the URL in its encoded form as loaded. It must point at the stub
        // server's web-view path and name field 205 and the default period.
        assertTrue(url, url.startsWith(host.base + "/api/integ/loadWebView?") && url.contains("fieldId%2522%253A205") && url.contains("period%3D0%26"));
        // The period picked in the graph filter reloads the chart with it.
        analytics.onActivityResult(124, Activity.RESULT_OK, new Intent().putExtra("assetReading_graph_period", 20).putExtra("assetReading_graph_aggr", 3));
        AppHost.settle();
        String again = shadowOf(web).getLastLoadedUrl();
        assertTrue(again, again.contains("period%3D20%26") && again.contains("%2522aggr%2522%253A3"));
        // The reloaded chart page must also be served by the stub server with status 200.
        HttpURLConnection page = (HttpURLConnection) new URL(again).openConnection();
        assertEquals(200, page.getResponseCode());
    }

    @Test
    public void theLocationHistoryListsTheAssetsMoves() throws Exception {
        // Only signs in: the history activity is built directly from the asset's id and name,
        // without the list or summary.
        host.signIn();
        Intent intent = new Intent().putExtra("resourceId", "201").putExtra("resourceName", "Chiller 2");
        AssetLocationHistory history = Robolectric.buildActivity(AssetLocationHistory.class, intent).setup().get();
        AppHost.settle();
        String shown = texts(history.findViewById(R.id.recyclerview));
        // Each move is expected with its date, coordinates and distance.
        assertTrue(shown, shown.contains("28 May 2026") && shown.contains("51.4496, -2.5876") && shown.contains("120 m"));
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /newapp/api/v2/assets/locationHistory/201")));
    }

    @Test
    public void theLastCommandOfAFullPageIsShownOnceNoMoreCome() throws Exception {
        // Chiller 2 with 20 commands: a full page, and an empty one after it.
        JsonObject seed = AppHost.seed();
        for (int i = 1; i <= 18; i++) {
            // Adds 18 writable decimal commands to the seed; by the test's own count Chiller 2
            // then has 20, one full page.
            seed.getAsJsonArray("readingFields").add(JsonParser.parseString("{id: " + (9200 + i) + ", name: 'command" + i + "', displayName: 'Command " + i
                    + "', dataTypeEnum: 'DECIMAL', writable: true}"));
            // Gson's parser takes these lenient literals with bare keys and single quotes. Each
            // reading is one second older than the one before, and its value equals its index.
            seed.getAsJsonArray("assetReadings").add(JsonParser.parseString("{id: " + (9300 + i) + ", orgId: 1, parentId: 201, fieldId: " + (9200 + i)
                    + ", fieldName: 'command" + i + "', value: " + i + ", ttime: " + (1796800000000L - i * 1000L) + "}"));
        }
        host.stop();
        host = AppHost.start(seed);
        AssetSummaryActivity summary = openFromList("Chiller 2");
        View card = find(tab(summary, AssetReadingsFragment.class).getView(), TextView.class, "Compressor Enable");
        while (card.findViewById(R.id.showMoreLayout) == null) card = (View) card.getParent();
        card.findViewById(R.id.showMoreLayout).performClick();
        AssetCommandSetActivity commands = Robolectric.buildActivity(AssetCommandSetActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        AppHost.settle();
        RecyclerView list = commands.findViewById(R.id.rv_assetReading);
        // A scroll far past the end reaches the last row of the first page.
        list.scrollBy(0, 100000);   // the end of the first page: the next one is asked for, and comes empty
        AppHost.settle();
        // The second page is asked for exactly once, and it comes back empty.
        assertEquals(1, count("GET /newapp/api/v2/readings/201/list?page=2&perPage=20&fields=writable"));
        // Position 19 is the last of the 20 rows. It must still be bound after the empty page,
        // with value 18 shown with two decimals.
        assertEquals("Command 18 | 18.00", texts(list.findViewHolderForAdapterPosition(19).itemView));
    }
}
