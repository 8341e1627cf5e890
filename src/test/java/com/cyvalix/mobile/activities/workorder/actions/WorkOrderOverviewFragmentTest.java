/*
 * Robolectric tests of the work-order overview page inside the summary activity, run against the
 * stub server that an AppHost starts before each test and stops after it. Each test opens a work
 * order through WorkorderSummaryActivityTest.open, taps buttons or rows, lets the app settle, then
 * checks both the screen and the records the stub server holds. The static helpers turn views into
 * comparable strings: a TextView's text, the extra buttons as a comma list, and list rows as
 * "label=value;" pairs. Tests that need other data edit the seed JSON and restart the host on it
 * before opening the work order.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.SpaceAssetChooserDialog;
import com.cyvalix.mobile.activities.WorkorderFormActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivityTest;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WorkOrderOverviewFragmentTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        // A new host per test keeps server state from one test out of the next.
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Returns the first WorkOrderOverviewFragment attached to the summary's fragment manager; with
     * none attached, the test fails with an AssertionError.
     */
    static WorkOrderOverviewFragment overview(WorkorderSummaryActivity summary) {
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkOrderOverviewFragment) return (WorkOrderOverviewFragment) f;
        }
        throw new AssertionError("no overview page");
    }

    /**
     * The view must be a TextView; String.valueOf turns its CharSequence into a String that
     * assertEquals can compare with a literal.
     */
    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * Joins the labels of the extra-button container's children with commas and no trailing one,
     * so no extra buttons gives "", as the first test expects.
     */
    static String extraButtons(WorkOrderOverviewFragment overview) {
        ViewGroup extra = overview.getView().findViewById(R.id.extraBtnLayout);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < extra.getChildCount(); i++) sb.append(i == 0 ? "" : ",").append(((TextView) extra.getChildAt(i)).getText());
        return sb.toString();
    }

    /**
     * Each laid-out row becomes its first TextView, "=", its second TextView, then ";", e.g.
     * "Type=Corrective;". Only rows already laid out are read, so callers wait for the row count
     * first.
     */
    static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts, TextView.class);
            sb.append(texts.get(0).getText()).append('=').append(texts.get(1).getText()).append(';');
        }
        return sb.toString();
    }

    /**
     * Depth-first and pre-order: a view is added before its descendants, so the list follows
     * layout order and index 0 is the topmost match.
     */
    static <T extends View> void collect(View v, List<T> out, Class<T> type) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, type);
    }

    /**
     * Checks the header, the state buttons, the note, attachment and prerequisites cards, and the
     * details dialog of work order 1001.
     */
    @Test
    public void theOverviewShowsTheWorkOrderItsStateButtonsCardsAndDetails() throws Exception {
        WorkOrderOverviewFragment overview = overview(WorkorderSummaryActivityTest.open(host, "Replace lobby light fittings"));
        View page = overview.getView();
        assertEquals("Replace lobby light fittings", text(page, R.id.header_subject));
        assertEquals("Assigned", text(page, R.id.header_status));
        assertEquals("Start Work", text(page, R.id.actionBtn));
        assertEquals("", extraButtons(overview));
        // The cards: the latest note, the latest attachment, the prerequisites of the work order.
        assertEquals("Access via the security desk; ask for the ceiling ladder.", text(page, R.id.notes_tv));
        assertEquals("permit-to-work.txt", text(page, R.id.attachment_name_tv));
        assertEquals(View.VISIBLE, overview.prerequisitesCard.getRootView().getVisibility());

        // Opens the details dialog; the root of its close button is the dialog's whole view tree.
        page.findViewById(R.id.showMoreLayout).performClick();
        View details = ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).getRootView();
        // Status, id, subject, source, asset, assignee and requester, joined with single spaces.
        assertEquals("Assigned #1001 Replace lobby light fittings E-Mail Request Reception Electrical Team/Dana Reyes Sam Okafor",
                String.join(" ", text(details, R.id.wo_ov_status), text(details, R.id.wo_ov_id), text(details, R.id.wo_ov_subject),
                        text(details, R.id.srcTxt), text(details, R.id.assetTxt), text(details, R.id.assignToTxt), text(details, R.id.reqByTxt)));
        RecyclerView more = details.findViewById(R.id.wo_more_details);
        // Five rows: the four checked below plus Created Time, which the regex strips because its
        // value varies from run to run.
        AppHost.idleUntil(() -> more.getChildCount() == 5, 2000);
        assertEquals("Type=Corrective;Category=Electrical;Shift=Day;Meter Reading=1520.5;", rows(more).replaceAll("Created Time=[^;]*;", ""));
    }

    /**
     * An empty value of a NUMBER field must show as "---" in the details list.
     */
    @Test
    public void anEmptyDurationFieldShowsInTheDetails() throws Exception {
        // A duration field of the work order's own, left empty.
        JsonObject seed = AppHost.seed();
        // Copies the meterReading definition with deepCopy so the seed's own entry stays
        // unchanged; findFirst().get() throws if the seed has no such field.
        JsonObject field = seed.getAsJsonArray("fields").asList().stream().map(f -> f.getAsJsonObject()).filter(f -> f.has("name") && f.get("name").getAsString().equals("meterReading")).findFirst().get().deepCopy();
        field.addProperty("fieldId", 170);
        field.addProperty("name", "downtime");
        field.addProperty("displayName", "Downtime");
        field.getAsJsonObject("dataTypeEnum").addProperty("_name", "NUMBER");
        field.getAsJsonObject("displayType").addProperty("intValForDB", 23);
        seed.getAsJsonArray("fields").add(field);
        // The first seeded work order gets an empty string for the new field.
        seed.getAsJsonArray("workorders").get(0).getAsJsonObject().getAsJsonObject("data").addProperty("downtime", "");
        // The running host still serves the old seed, so it is replaced by one started on the
        // edited seed.
        host.stop();
        host = AppHost.start(seed);
        View page = overview(WorkorderSummaryActivityTest.open(host, "Replace lobby light fittings")).getView();
        page.findViewById(R.id.showMoreLayout).performClick();
        RecyclerView more = ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).getRootView().findViewById(R.id.wo_more_details);
        // Six rows now: the earlier five plus Downtime.
        AppHost.idleUntil(() -> more.getChildCount() == 6, 2000);
        // The rows string is the failure message; Downtime must follow Meter Reading directly.
        assertTrue(rows(more), rows(more).contains("Meter Reading=1520.5;Downtime=---;"));
    }

    /**
     * Finds the stored work order whose JSON begins with {"id":<id>,, which needs id to be the
     * first key; returns null when none matches.
     */
    static String record(AppHost host, long id) {
        for (String r : StubServer.records(host.base, "workorders", 1)) if (r.startsWith("{\"id\":" + id + ",")) return r;
        return null;
    }

    /**
     * Drives work order 1002 through Pause, Resume and Resolve, the last through its form.
     */
    @Test
    public void aStateButtonMovesTheWorkOrderAlongItsFlowAndAStateFormSendsItsValues() throws Exception {
        WorkorderSummaryActivity summary = WorkorderSummaryActivityTest.open(host, "Chiller 2 vibration follow-up");
        WorkOrderOverviewFragment overview = overview(summary);
        View page = overview.getView();
        ((ViewGroup) page.findViewById(R.id.extraBtnLayout)).getChildAt(0).performClick();   // Pause
        // Lets the transition request and the screen update finish before the stored record and
        // header are read.
        AppHost.settle();
        // The stored record carries status 84 and the header reads On Hold.
        assertTrue(record(host, 1002).contains("\"status\":{\"id\":84}"));
        assertEquals("On Hold", text(page, R.id.header_status));
        // The new state offers Resume as the main button, which the next click uses.
        assertEquals("Resume", text(page, R.id.actionBtn));
        page.findViewById(R.id.actionBtn).performClick();
        AppHost.settle();
        assertEquals("Work in Progress", text(page, R.id.header_status));

        // Resolve has a form: it opens, refuses to go without its required notes, then sends them with the transition.
        page.findViewById(R.id.actionBtn).performClick();
        // Resolve starts the form activity for a result instead of changing state directly.
        AppHost.settle();
        ShadowActivity.IntentForResult asked = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(WorkorderFormActivity.class.getName(), asked.intent.getComponent().getClassName());
        WorkorderFormActivity form = Robolectric.buildActivity(WorkorderFormActivity.class, asked.intent).setup().get();
        // With its required notes empty the form refuses to submit and stays open.
        form.findViewById(R.id.create_button).performClick();
        assertFalse(form.isFinishing());
        List<EditText> fields = new ArrayList<>();
        // The first EditText in layout order is the notes field.
        collect(form.findViewById(R.id.wo_form_parent), fields, EditText.class);
        fields.get(0).setText("Mountings re-torqued, vibration normal.");
        form.findViewById(R.id.create_button).performClick();
        assertTrue(form.isFinishing());
        // Hands the form's result back to the summary as if the form had returned, which sends the
        // transition with the notes.
        shadowOf(summary).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppHost.settle();
        // Status 85 goes with Resolved, and the notes reach the stored notes as well.
        assertTrue(record(host, 1002).contains("\"status\":{\"id\":85}"));
        assertEquals("Resolved", text(page, R.id.header_status));
        assertTrue(StubServer.records(host.base, "notes", 1).stream().anyMatch(n -> n.contains("Mountings re-torqued, vibration normal.")));
    }

    /** Taps the row of a list, under root, that shows the text. */
    static boolean tapRow(View root, String text) {
        // Clicks the first direct row of a RecyclerView whose subtree shows exactly the text,
        // returning performClick's result; the loop below searches nested views depth-first.
        if (root instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) root).getChildCount(); i++) {
                View row = ((RecyclerView) root).getChildAt(i);
                if (WorkorderSummaryActivityTest.shows(row, text)) return row.performClick();
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tapRow(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        // No list under root showed the text.
        return false;
    }

    /**
     * Reassigns work order 1002, moves it to another space, then closes resolved work order 1006.
     */
    @Test
    public void theWorkOrderIsAssignedAndMovedToAnotherSpaceAndClosed() throws Exception {
        WorkorderSummaryActivity summary = WorkorderSummaryActivityTest.open(host, "Chiller 2 vibration follow-up");
        WorkOrderOverviewFragment overview = overview(summary);
        overview.getView().findViewById(R.id.showMoreLayout).performClick();
        View details = ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).getRootView();

        // Assign: the team and staff picker, from the assignee row.
        details.findViewById(R.id.userRow).performClick();
        AppHost.settle();
        // The team and staff picker is found by its fragment tag.
        DialogFragment picker = (DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        View pickerView = picker.getView();
        assertTrue(tapRow(pickerView, "HVAC Team"));
        ((ViewPager) pickerView.findViewById(R.id.dialog_viewpager)).setCurrentItem(1);
        // Page 1 of the pager lists staff; settling lets its rows bind before the search.
        AppHost.settle();
        assertTrue(tapRow(pickerView, "Lee Chen"));
        pickerView.findViewById(R.id.dialog_ok).performClick();
        AppHost.settle();
        assertEquals("HVAC Team/Lee Chen", text(details, R.id.assignToTxt));
        // Team 32 and assignee 13 are stored together in one update.
        assertTrue(record(host, 1002).contains("\"assignedTo\":{\"id\":13,\"ouid\":13},\"assignmentGroup\":{\"id\":32}"));

        // Another space: the space and asset chooser, from the space row.
        details.findViewById(R.id.spaceRow).performClick();
        // The space row starts the chooser for a result; the test builds the chooser itself from
        // that intent.
        ShadowActivity.IntentForResult asked = shadowOf(summary).getNextStartedActivityForResult();
        SpaceAssetChooserDialog chooser = Robolectric.buildActivity(SpaceAssetChooserDialog.class, asked.intent).setup().get();
        AppHost.settle();
        // android.R.id.content is the chooser's content root, so every list in it is searched.
        assertTrue(tapRow(chooser.findViewById(android.R.id.content), "Boiler House"));
        chooser.findViewById(R.id.chooser_done).performClick();
        shadowOf(summary).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppHost.settle();
        assertEquals("Boiler House", text(details, R.id.assetTxt));
        // The new space shows both in the details dialog and on the overview page.
        assertEquals("Boiler House", text(overview.getView(), R.id.assetTxt));
        assertTrue(record(host, 1002).contains("\"resource\":{\"id\":45}"));

        // Close: a resolved work order opened as an alarm or the calendar opens it; its Close button.
        Intent resolved = new Intent(summary, WorkorderSummaryActivity.class).putExtra("summary_id", 1006L).putExtra("module_name", "workorder");
        // A summary opened straight from an intent with summary_id 1006, not through the list.
        WorkorderSummaryActivity second = Robolectric.buildActivity(WorkorderSummaryActivity.class, resolved).setup().get();
        AppHost.settle();
        View page = overview(second).getView();
        assertEquals("Close", text(page, R.id.actionBtn));
        page.findViewById(R.id.actionBtn).performClick();
        AppHost.settle();
        // Status 86 goes with Closed, and the button area is hidden since no further state is
        // offered.
        assertTrue(record(host, 1006).contains("\"status\":{\"id\":86}"));
        assertEquals("Closed", text(page, R.id.header_status));
        assertEquals(View.GONE, page.findViewById(R.id.btnBase).getVisibility());
    }

    /**
     * The quote card shows the quote's subject, and its download posts a PDF request and queues
     * the link with DownloadManager.
     */
    @Test
    public void theQuoteOfTheWorkOrderIsShownAndItsPdfDownloaded() throws Exception {
        // The work order's quote, of this test's own: another id and subject.
        JsonObject seed = AppHost.seed();
        JsonObject quote = seed.getAsJsonArray("quotes").get(1).getAsJsonObject();   // 592, of work order 1002
        // A fresh id and subject make sure the screen and request show this edited quote.
        quote.addProperty("id", 6610);
        quote.addProperty("subject", "Cooling tower fan rebuild");
        host.stop();
        host = AppHost.start(seed);
        WorkOrderOverviewFragment overview = overview(WorkorderSummaryActivityTest.open(host, "Chiller 2 vibration follow-up"));
        View page = overview.getView();
        assertEquals("Cooling tower fan rebuild", text(page, R.id.quotation_subject));
        page.findViewById(R.id.quotation_download).performClick();
        AppHost.settle();
        // The stub server's request log must hold a POST to the PDF endpoint naming quotationId
        // 6610.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("POST /newapp/api/v2/pdf/download?url=") && r.contains("quotationId=6610")));
        // The progress dialog is closed once the PDF link arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server's PDF link is queued with the download service, into the public Downloads folder, with the session.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getContext().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The queued URI is the host base, /files/, any path, then record-6610.
        assertTrue(request.getUri().toString(), request.getUri().toString().matches(host.base + "/files/.*/record-6610"));
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().endsWith("/Download/cyvalix/record-6610.pdf"));
        // The download carries the session's bearer token, so the file is fetched as the signed-in
        // user.
        assertTrue(request.getRequestHeaders().contains(Pair.create("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken())));
    }

    /**
     * The PDF request fails with the server stopped.
     */
    @Test
    public void aFailedQuotePdfRequestClosesItsProgressDialogAndSaysSo() throws Exception {
        WorkOrderOverviewFragment overview = overview(WorkorderSummaryActivityTest.open(host, "Chiller 2 vibration follow-up"));
        View page = overview.getView();
        // Stopped after the page loaded, so only the download request hits a dead server.
        StubServer.stop(host.base);   // the server is gone: the request fails
        page.findViewById(R.id.quotation_download).performClick();
        AppHost.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failure ends with the progress dialog closed and a toast saying the call failed.
        assertEquals("Network Call Failed", ShadowToast.getTextOfLatestToast());
    }
}
