/*
 * Tests the work request summary: NewWorkrequestSummary opened with module_name and summary_id
 * extras as a notification opens it, and WorkrequestSummary opened through its push action.
 * openFromNotification signs in as the given user and builds the summary, and request reads
 * request 541 back from the stub server. From there the tests approve through
 * ApproveWorkrequestActivity with a chosen category and reject through the comment dialog. They
 * also check that a user without the permission sees no buttons, and that a reject the server
 * never received leaves the request open.
 */
package com.cyvalix.mobile.Fragments;

import static com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.ApproveWorkrequestActivity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.NewWorkrequestSummary;
import com.cyvalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A work request's summary, as a notification opens it, and its approve and reject. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WorkRequestFragmentTest {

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
     * The controller is returned rather than the activity, so a test can pause and resume the
     * summary.
     */
    private ActivityController<NewWorkrequestSummary> openFromNotification(String user, String password) throws Exception {
        host.startApp(new Intent(), user, password);
        // The summary id is passed as the string "541".
        Intent tap = new Intent().putExtra("module_name", "workorderrequest").putExtra("summary_id", "541");
        ActivityController<NewWorkrequestSummary> summary = Robolectric.buildActivity(NewWorkrequestSummary.class, tap).setup();
        AppHost.settle();
        return summary;
    }

    /**
     * This returns the stored JSON of request 541; get() throws if the server holds no such
     * record.
     */
    private String request() {
        return StubServer.records(host.base, "workRequests", 1).stream().filter(w -> w.contains("\"id\":541")).findFirst().get();
    }

    @Test
    public void aNotificationOpensTheRequestsDetails() throws Exception {
        Activity summary = openFromNotification("dana", "Cyvalix#2026").get();
        String shown = texts(summary.getWindow().getDecorView());
        // The expected text uses " | " between view texts, as the texts helper joins them.
        assertTrue(shown, shown.contains("Overview | Attachment | #ID541 | Open | Corridor light flickering | First floor corridor near lift. | SO | by Sam Okafor"));
        assertTrue(shown, shown.contains("Block A First Floor"));
        assertTrue(summary.findViewById(R.id.button_layout).isShown());
    }

    @Test
    public void aPushForTheRequestOpensItsDetailsToo() throws Exception {
        // The push's click_action names the summary action WorkrequestSummary declares.
        host.startApp(new Intent());
        // The intent carries the push's action and the app's package, as the push would.
        Intent tap = new Intent("WORKORDER_SUMMARY").setPackage("com.cyvalix.mobile").putExtra("summary_id", "542").putExtra("module_name", "workorderrequest");
        Activity summary = Robolectric.buildActivity(com.cyvalix.mobile.WorkrequestSummary.class, tap).setup().get();
        AppHost.settle();
        String shown = texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#ID542 | Open | Dripping tap in plant room | Hot tap by the sink. | LC | by Lee Chen"));
    }

    @Test
    public void approvingMakesAWorkOrderWithTheChosenCategory() throws Exception {
        ActivityController<NewWorkrequestSummary> summary = openFromNotification("dana", "Cyvalix#2026");
        // button2 is approve; it starts ApproveWorkrequestActivity for result with the request id
        // in woid as a long.
        summary.get().findViewById(R.id.button2).performClick();
        Intent asked = shadowOf(summary.get()).getNextStartedActivityForResult().intent;
        assertEquals(541, asked.getLongExtra("woid", -1));
        ApproveWorkrequestActivity approve = Robolectric.buildActivity(ApproveWorkrequestActivity.class, asked).setup().get();
        android.widget.Spinner category = approve.findViewById(R.id.category_spinner);
        // The category is picked by its label; if more than one item matched, the last match would
        // win.
        for (int i = 0; i < category.getCount(); i++) if ("Electrical".equals(category.getItemAtPosition(i))) category.setSelection(i);
        AppHost.settle();
        approve.findViewById(R.id.approve_confirm_button).performClick();
        AppHost.settle();

        assertTrue(approve.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(approve).getResultCode());
        assertTrue(request(), request().contains("\"requestStatusVal\":\"Approved\""));
        // The new work order has to reference request 541 and the category with id 91.
        assertTrue(StubServer.records(host.base, "workorders", 1).stream().anyMatch(w -> w.contains("\"workRequestId\":541") && w.contains("\"category\":{\"id\":91,")));
        // Back on the summary: the request shows as approved, without the buttons.
        summary.pause().resume();
        AppHost.settle();
        assertFalse(summary.get().findViewById(R.id.button_layout).isShown());
    }

    @Test
    public void rejectingSendsTheCommentAndHidesTheButtons() throws Exception {
        Activity summary = openFromNotification("dana", "Cyvalix#2026").get();
        // button1 is reject, and it opens the comment dialog.
        summary.findViewById(R.id.button1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.reject_comments)).setText("Duplicate of a work order");
        dialog.findViewById(R.id.reject_confirm).performClick();
        AppHost.settle();

        assertTrue(request(), request().contains("\"requestStatusVal\":\"Rejected\""));
        // The comment is stored as a note whose parentId is the request.
        assertTrue(StubServer.records(host.base, "notes", 1).stream().anyMatch(n -> n.contains("Duplicate of a work order") && n.contains("\"parentId\":541")));
        assertTrue(texts(summary.getWindow().getDecorView()).contains("Rejected | Corridor light flickering"));
        assertFalse(summary.findViewById(R.id.button_layout).isShown());
    }

    @Test
    public void withoutThePermissionTheButtonsStayHidden() throws Exception {
        // A technician's role holds no work-request permission.
        Activity summary = openFromNotification("sam", "Okafor#2026").get();
        // The request itself still loads for this user.
        assertTrue(texts(summary.getWindow().getDecorView()).contains("Corridor light flickering"));
        assertFalse(summary.findViewById(R.id.button1).isShown());
        assertFalse(summary.findViewById(R.id.button2).isShown());
    }

    @Test
    public void aRejectTheServerDidNotTakeKeepsTheRequestOpen() throws Exception {
        Activity summary = openFromNotification("dana", "Cyvalix#2026").get();
        // The summary has loaded before the server stops, so only the reject fails.
        StubServer.stop(host.base);   // the post cannot reach the server
        summary.findViewById(R.id.button1).performClick();
        // Confirming with no comment typed still sends the reject.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reject_confirm).performClick();
        AppHost.settle();

        // Neither the status text nor the buttons change when the post fails.
        assertFalse(texts(summary.getWindow().getDecorView()).contains("Rejected"));
        assertTrue(summary.findViewById(R.id.button_layout).isShown());
    }
}
