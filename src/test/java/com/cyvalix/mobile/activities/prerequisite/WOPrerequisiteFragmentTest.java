/*
 * Robolectric tests of work order 1001's prerequisites, opened through
 * WorkorderTasksFragmentTest's helpers with a fresh stub server and main screen for each test. The
 * first test checks that an unanswered prerequisite masks the Tasks tab, that answering it updates
 * the task and work order on the server and lifts the mask, and that a photo taken with a stubbed
 * camera is uploaded and then deleted. The second sends two answers back to back and checks that
 * the later one ends up on the server. The qualifiers give a very tall screen, so more rows are
 * laid out at once.
 */
package com.cyvalix.mobile.activities.prerequisite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.wo_task.controller.WorkorderTasksFragment;
import com.cyvalix.mobile.activities.wosummary.wo_task.controller.WorkorderTasksFragmentTest;
import com.cyvalix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid", qualifiers = "w411dp-h4000dp")
public class WOPrerequisiteFragmentTest {

    private AppHost host;
    private com.cyvalix.mobile.Main2Activity main;

    @Before
    public void startApp() throws Exception {
        host = AppHost.start(false);
        // The app is started before each test, ahead of the work order being opened.
        main = host.startApp(new Intent());
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void answeredPrerequisitesUnlockTheTasksAndItsPhotosAreAddedAndDeleted() throws Exception {
        WorkorderTasksFragment tasks = WorkorderTasksFragmentTest.openTasks(1001, false);
        WorkorderSummaryActivity summary = (WorkorderSummaryActivity) tasks.getActivity();
        // Unanswered prerequisites lock the work order's tasks.
        View mask = tasks.getView().findViewById(R.id.rv_mask);
        // While the mask is shown, tapping it only raises the not-editable toast.
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.performClick();
        assertEquals(summary.getString(R.string.task_not_editable), ShadowToast.getTextOfLatestToast());

        WorkorderTasksFragmentTest.selectTab(summary, "Prerequisites");
        WOPrerequisiteFragment prerequisites = WorkorderTasksFragmentTest.fragment(summary, WOPrerequisiteFragment.class);
        View tab = prerequisites.getView();
        // The rows helper joins row texts with "|": the section header, then the one prerequisite.
        assertEquals("Before you start| Permit to work signed|", WorkorderTasksFragmentTest.rows(tab));
        WorkorderTasksFragmentTest.row(tab, "Permit to work signed").findViewById(R.id.rb_one).performClick();
        AppHost.settle();
        // The answer is stored as input value "1" on task 315, and the work order's prerequisite
        // status becomes 2.
        assertEquals("1", serverRecord("tasks", 315).getString("inputValue"));
        assertEquals(2, serverRecord("workorders", 1001).getInt("preRequestStatus"));
        WorkorderTasksFragmentTest.selectTab(summary, "Tasks");
        // The mask is a view in the Tasks tab, so its state is checked after switching back to it.
        assertEquals(View.GONE, mask.getVisibility());

        // Photos: the stored one, one taken with the camera, then that one deleted.
        WorkorderTasksFragmentTest.selectTab(summary, "Prerequisites");
        RecyclerView photos = tab.findViewById(R.id.recyclerview);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Registering an activity for ACTION_IMAGE_CAPTURE gives the capture intent something to
        // resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Tapping the first item starts the capture, which the shadow records instead of
        // launching.
        photos.getChildAt(0).findViewById(R.id.photoImg).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Writes a real JPEG to the path the fragment handed to the camera, as a camera app would,
        // before the RESULT_OK result is delivered.
        try (FileOutputStream out = new FileOutputStream(prerequisites.photoPath)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(summary).receiveResult(shot.intent, Activity.RESULT_OK, null);
        AppHost.settle();
        assertEquals(3, photos.getAdapter().getItemCount());
        // After the upload the server holds two photos for parent 1001.
        assertEquals(2, StubServer.records(host.base, "prereqPhotos", 1).stream().filter(p -> p.contains("\"parentId\":1001")).count());

        AppHost.settle();
        // The third item is the new photo, and a long click on it asks to delete it.
        photos.getChildAt(2).findViewById(R.id.photoImg).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(1, StubServer.records(host.base, "prereqPhotos", 1).stream().filter(p -> p.contains("\"parentId\":1001")).count());
    }

    @Test
    public void anAnswerChangedWhileTheFirstIsStillBeingSentReachesTheServer() throws Exception {
        WorkorderTasksFragment tasks = WorkorderTasksFragmentTest.openTasks(1001, false);
        WorkorderSummaryActivity summary = (WorkorderSummaryActivity) tasks.getActivity();
        WorkorderTasksFragmentTest.selectTab(summary, "Prerequisites");
        View tab = WorkorderTasksFragmentTest.fragment(summary, WOPrerequisiteFragment.class).getView();
        View permit = WorkorderTasksFragmentTest.row(tab, "Permit to work signed");
        // Both answers are clicked before any settling, so the second change happens while the
        // first is still in flight.
        permit.findViewById(R.id.rb_one).performClick();
        permit.findViewById(R.id.rb_two).performClick();
        AppHost.settle();
        // "0" is the second answer's value, so the later answer reached the server last.
        assertEquals("0", serverRecord("tasks", 315).getString("inputValue"));
    }

    private JSONObject serverRecord(String kind, long id) throws Exception {
        // Each record is parsed and the first whose id matches is returned; if none matches, an
        // AssertionError names the kind and id.
        for (String r : StubServer.records(host.base, kind, 1)) if (new JSONObject(r).getLong("id") == id) return new JSONObject(r);
        throw new AssertionError("No " + kind + " " + id);
    }
}
