/*
 * Tests the approvals flow end to end under Robolectric, against a stub server that is started
 * before each test and stopped after it. openApprovals signs in and fires the drawer's approvals
 * action. openFirstApproval taps the first row and builds ApprovalsSummary from the intent the app
 * started. rows flattens a RecyclerView's bound children into one text line per row. Assertions
 * read both the shown views and the stub server's request log and records, so every action is
 * followed by AppHost.settle before anything is checked. One test reseeds the server with 49 extra
 * pending approvals so the list holds exactly one full page.
 */
package com.cyvalix.mobile.Fragments;

import static com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ApprovalsSummary;
import com.cyvalix.mobile.activities.CustomApproveForm;
import com.cyvalix.mobile.activities.NewNotesActitvity;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Approvals: the list (licence-gated drawer item, opened as the app opens it), the summary, approve / reject, comments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class ApprovalFragmentTest {

    /**
     * Reassigned by aFullPageShowsItsLastApproval when it restarts the server from an edited seed,
     * so stopServer stops whichever host is current at the end of the test.
     */
    private AppHost host;

    /**
     * Runs before every test, so each test starts from a freshly started stub server with the
     * default seed.
     */
    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The approvals screen, opened by the drawer's own handler (the item itself stays hidden: no licence). */
    public static Main2Activity openApprovals(AppHost host, String user, String password) throws Exception {
        // Signs in with the given credentials from a plain launch intent; the returned activity is
        // the main screen that holds the drawer and the fragment container.
        Main2Activity main = host.startApp(new Intent(), user, password);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.approvals, 0);
        // Lets the fragment's list request reach the stub server and its rows bind before the
        // caller reads them.
        AppHost.settle();
        return main;
    }

    /** Taps the first approval of the list and opens the summary the app asks for. */
    private Activity openFirstApproval(Main2Activity main) {
        RecyclerView list = main.findViewById(R.id.rv_workrequest);
        // Child 0 is the first bound row, so the list must already hold at least one row;
        // otherwise getChildAt returns null and performClick throws.
        list.getChildAt(0).performClick();
        // AppHost.started is given the summary class and a bound of 2000, and returns the intent
        // the app fired for that screen, so the test opens exactly what the app asked for.
        Intent open = AppHost.started(ApprovalsSummary.class, 2000);
        // Robolectric does not launch a started activity by itself, so the summary is built and
        // set up here from that intent, then settled so its own loads finish.
        Activity summary = Robolectric.buildActivity(ApprovalsSummary.class, open).setup().get();
        AppHost.settle();
        return summary;
    }

    /**
     * Appends each child's texts followed by a newline, giving one line per row. The null check in
     * the loop guard turns a missing list into an empty string. Only attached children are read,
     * so rows scrolled out of the list are absent from the result.
     */
    static String rows(Activity a, int listId) {
        StringBuilder sb = new StringBuilder();
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; list != null && i < list.getChildCount(); i++) sb.append(texts(list.getChildAt(i))).append('\n');
        return sb.toString();
    }

    /**
     * Every request the stub logged for this host, in the form the assertions match: method, path
     * with query, then org and site.
     */
    private List<String> requests() {
        return StubServer.requests(host.base);
    }

    @Test
    public void listsTheApprovalsOfTheChosenViewAndReloadsOnPull() throws Exception {
        Main2Activity main = openApprovals(host, "dana", "Cyvalix#2026");
        String rows = rows(main, R.id.rv_workrequest);
        assertTrue(rows, rows.contains("#1007 | Waiting for approval | Install EV charger in car park | by Sam Okafor"));
        assertFalse(rows.contains("#1008"));

        ApprovalFragment fragment = (ApprovalFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // A page shorter than 50 is the last: scrolling asks for no more.
        assertTrue(fragment.loading);
        // Starts the view picker for result; the intent that is read next must name the approval
        // module.
        fragment.openApprovalViews();
        Intent views = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("approval", views.getStringExtra("module_name"));
        FView approved = new FView();
        approved.setName("approved");
        approved.setDisplayName("Approved");
        // Hands the picker's answer straight to the fragment. The FView carries only a name and a
        // display name, and the name "approved" is what later appears in the request path.
        fragment.onActivityResult(1501, Activity.RESULT_OK, new Intent().putExtra("selected_view_obj", approved));
        AppHost.settle();
        rows = rows(main, R.id.rv_workrequest);
        assertTrue(rows, rows.contains("#1008 | Approved | Replace plant room extract fan belt"));
        assertFalse(rows.contains("#1007"));

        // The count is taken first so that only requests sent by the refresh are searched. For
        // example, with 12 logged before, subList(12, n) holds just the new ones.
        int before = requests().size();
        // The spinner is switched on as a real pull would do before the listener runs.
        fragment.refreshLayout.setRefreshing(true);
        new ApprovalsRefreshListener(fragment).onRefresh();
        AppHost.settle();
        // The refresh must ask again for page 1 of 50 of the chosen view, not of the default one.
        assertTrue(requests().subList(before, requests().size()).contains("GET /newapp/api/v2/approvals/view/approved?page=1&perPage=50 org=1 site=-1"));
    }

    @Test
    public void theSummaryShowsTheApprovalAndItsApproveAndRejectButtons() throws Exception {
        Activity summary = openFirstApproval(openApprovals(host, "dana", "Cyvalix#2026"));
        String shown = texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Overview | Task | Attachment | #ID1007 | Submitted | Install EV charger in car park | Two 7 kW chargers"));
        assertTrue(shown, shown.contains("Electrical") && shown.contains("Medium") && shown.contains("Comments (1)"));
        // The task and attachment tabs.
        androidx.viewpager.widget.ViewPager tabs = summary.findViewById(R.id.wo_summary_viewpager);
        // Moves the pager to index 2, then reads the whole window again, where both a task name
        // and the attachment name must now appear.
        tabs.setCurrentItem(2);
        AppHost.settle();
        shown = texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Check car park supply capacity") && shown.contains("charger-quote.txt"));
        Button approve = summary.findViewById(R.id.button1), reject = summary.findViewById(R.id.button2);
        assertEquals("Approve", approve.getText().toString());
        assertEquals("Reject", reject.getText().toString());
        // isShown is true only if the button and every one of its parents are visible.
        assertTrue(approve.isShown() && reject.isShown());
    }

    @Test
    public void pullingTheTaskTabDownStopsItsSpinnerOnceTheTasksAreIn() throws Exception {
        Activity summary = openFirstApproval(openApprovals(host, "dana", "Cyvalix#2026"));
        ((androidx.viewpager.widget.ViewPager) summary.findViewById(R.id.wo_summary_viewpager)).setCurrentItem(1);
        AppHost.settle();
        TaskListFragment tasks = null;
        // Finds the task fragment by type among the summary's fragments; if none is attached,
        // tasks stays null and the next line throws.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) summary).getSupportFragmentManager().getFragments()) if (f instanceof TaskListFragment) tasks = (TaskListFragment) f;
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = tasks.getView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener field in order to fire the same callback a pull would.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        AppHost.settle();
        // Passes only once the task load has finished and turned the spinner off.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void whoIsNoApproverSeesNoButtons() throws Exception {
        // Sam requested the approval; only Dana is an approver of its rule.
        Activity summary = openFirstApproval(openApprovals(host, "sam", "Okafor#2026"));
        assertTrue(texts(summary.getWindow().getDecorView()).contains("#ID1007"));
        // The whole button row is hidden for a user who is not an approver, not just its buttons
        // disabled.
        assertFalse(summary.findViewById(R.id.button_layout).isShown());
    }

    @Test
    public void rejectingAsksWithTheRejectWordingAndSendsTheTransition() throws Exception {
        Main2Activity main = openApprovals(host, "dana", "Cyvalix#2026");
        Activity summary = openFirstApproval(main);
        summary.findViewById(R.id.button2).performClick();
        // The dialog that the reject click showed; its title must use the reject wording.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(summary.getString(R.string.reject_approval), shadowOf(ask).getTitle().toString());
        // Confirming with the positive button is what sends the transition to the server.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        assertFalse(summary.findViewById(R.id.button_layout).isShown());
        // After the reject, the stub's workorders records must hold 1007 with approvalState 4; the
        // approval test below expects 3 instead.
        assertTrue(StubServer.records(host.base, "workorders", 1).stream().anyMatch(w -> w.contains("\"id\":1007") && w.contains("\"approvalState\":4")));
        // The list follows: the approval has left the pending view.
        AppHost.settle();
        assertFalse(rows(main, R.id.rv_workrequest).contains("#1007"));
    }

    @Test
    public void approvingThroughItsFormSendsTheFormsValuesAndFile() throws Exception {
        Activity summary = openFirstApproval(openApprovals(host, "dana", "Cyvalix#2026"));
        // The approve button opens a form for result instead of sending the approval at once, so
        // the test settles and then reads the started intent.
        summary.findViewById(R.id.button1).performClick();
        AppHost.settle();
        Intent asked = shadowOf(summary).getNextStartedActivityForResult().intent;
        CustomApproveForm form = Robolectric.buildActivity(CustomApproveForm.class, asked).setup().get();
        assertEquals("Approve", ((Button) form.findViewById(R.id.create_button)).getText().toString());
        // The form's priority, set to High, and a picture from the gallery (the phone has a camera too).
        android.widget.Spinner priority = form.findViewById(1119);
        // Selects the entry whose Priority id is 94; if no entry matches, the spinner keeps its
        // current selection.
        for (int i = 0; i < priority.getCount(); i++) {
            if (((com.cyvalix.mobile.modelClasses.Priority) priority.getAdapter().getItem(i)).getId() == 94) priority.setSelection(i);
        }
        AppHost.settle();
        // Registers an activity for ACTION_IMAGE_CAPTURE so that a query for a camera finds one in
        // Robolectric's package manager.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        form.onClick(form.findViewById(1116));
        // The form starts its picker for result, and this chooser intent is kept so the result can
        // be answered.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        // A real file is written to the cache directory so that the returned URI points at
        // existing content.
        java.io.File picture = new java.io.File(form.getCacheDir(), "meter.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Delivers the file's URI as the picker's result, as a pick from the gallery would.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        form.findViewById(R.id.create_button).performClick();
        AppHost.settle();

        // isFinishing shows that the form closed itself after submitting.
        assertTrue(form.isFinishing());
        // findFirst().get() throws if the stub holds no record for 1007.
        String approved = StubServer.records(host.base, "workorders", 1).stream().filter(w -> w.contains("\"id\":1007")).findFirst().get();
        assertTrue(approved, approved.contains("\"approvalState\":3") && approved.contains("\"priority\":{\"id\":94}"));
        assertTrue(StubServer.records(host.base, "attachments", 1).stream().anyMatch(x -> x.contains("1007") && x.contains("meter.jpg")));
        // The form's result is handed back to the summary by hand, because Robolectric does not
        // route it between activities; the buttons must then be hidden.
        shadowOf(summary).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertFalse(summary.findViewById(R.id.button_layout).isShown());
    }

    @Test
    public void commentsListAndAddNotesOfTheApproval() throws Exception {
        Activity summary = openFirstApproval(openApprovals(host, "dana", "Cyvalix#2026"));
        // Tapping the comments label asks for the notes screen, which is then built from the
        // intent the app fired.
        summary.findViewById(R.id.tv_comment).performClick();
        Intent asked = AppHost.started(NewNotesActitvity.class, 2000);
        assertNotNull(asked);
        NewNotesActitvity notes = Robolectric.buildActivity(NewNotesActitvity.class, asked).setup().get();
        AppHost.settle();
        // The seeded note of the approval is listed before anything is added.
        assertTrue(rows(notes, R.id.rv_notes_list).contains("Quote attached for two chargers."));

        ((TextView) notes.findViewById(R.id.et_note)).setText("Budget confirmed");
        notes.findViewById(R.id.notes_send_button).performClick();
        AppHost.settle();
        assertTrue(rows(notes, R.id.rv_notes_list), rows(notes, R.id.rv_notes_list).contains("Budget confirmed"));
        // The sent note is stored on the server against approval 1007, not only shown in the list.
        assertTrue(StubServer.records(host.base, "notes", 1).stream().anyMatch(n -> n.contains("Budget confirmed") && n.contains("1007")));
    }

    @Test
    public void aFullPageShowsItsLastApproval() throws Exception {
        // 49 more pending approvals, each older than the last, so the list holds exactly one page of 50.
        com.google.gson.JsonObject seed = AppHost.seed();
        com.google.gson.JsonArray workorders = seed.getAsJsonArray("workorders");
        com.google.gson.JsonObject pending = null;
        // Finds the seeded pending approval 1007 to clone; if it is absent, pending stays null and
        // deepCopy throws.
        for (com.google.gson.JsonElement w : workorders) if (w.getAsJsonObject().get("id").getAsLong() == 1007) pending = w.getAsJsonObject();
        for (int i = 0; i < 49; i++) {
            com.google.gson.JsonObject w = pending.deepCopy();
            // Ids and serial numbers 9000 to 9048 keep the clones apart from the seeded records.
            w.addProperty("id", 9000 + i);
            w.addProperty("serialNumber", 9000 + i);
            w.addProperty("subject", "Charger bay " + i);
            // Created times fall by one for each clone, so Charger bay 48 is the oldest of them
            // all.
            w.addProperty("createdTime", 1700000000000L - i);
            workorders.add(w);
        }
        // The server is restarted from the edited seed, and host is replaced so the @After stop
        // reaches the new server.
        host.stop();
        host = AppHost.start(seed);
        Main2Activity main = openApprovals(host, "dana", "Cyvalix#2026");
        RecyclerView list = main.findViewById(R.id.rv_workrequest);
        // Ten scrolls of 2000 pixels each, settling after every one, so the bottom rows bind and
        // any page request can complete.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 2000);
            AppHost.settle();
        }
        String shown = rows(main, R.id.rv_workrequest);
        // The 50th row, made up of 1007 plus 49 clones, must be shown; this fails if the list
        // stops one row short of a full page.
        assertTrue(shown, shown.contains("Charger bay 48 | "));
    }
}
