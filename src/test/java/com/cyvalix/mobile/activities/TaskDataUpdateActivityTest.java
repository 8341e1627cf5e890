/*
 * Drives the task photo-and-remarks screen against the stub server and checks what it saves. The
 * tasks tab of a work order opens the screen from a row's icon, and the test answers the screen's
 * camera requests and types remarks before confirming. `openFromRow` and `close` bracket each
 * visit: the first builds the screen from the intent the summary asked with, and the second hands
 * the screen's result back to the summary. That hand-back is what lets the row's attachment count
 * and remarks popup show what the server stored. A fresh host is started before each test and
 * stopped after it.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wosummary.wo_task.controller.WorkorderTasksFragment;
import com.cyvalix.mobile.activities.wosummary.wo_task.controller.WorkorderTasksFragmentTest;
import com.cyvalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid", qualifiers = "w411dp-h4000dp")
public class TaskDataUpdateActivityTest {

    private AppHost host;
    private com.cyvalix.mobile.Main2Activity main;

    @Before
    public void startApp() throws Exception {
        host = AppHost.start(false);
        main = host.startApp(new Intent());
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** Opens the task screen from the row's icon and returns it, created, with its photos loaded. */
    private TaskDataUpdateActivity openFromRow(ShadowActivity summary, View tab, int icon) {
        // The row is found by its task text. The click makes the summary start the screen for a
        // result, and the shadow records that intent instead of launching anything.
        WorkorderTasksFragmentTest.row(tab, "Note the belt part number").findViewById(icon).performClick();
        // The recorded intent is replayed into a real activity; `setup` runs create, start and
        // resume so the screen is ready for clicks.
        TaskDataUpdateActivity screen = Robolectric.buildActivity(TaskDataUpdateActivity.class, summary.getNextStartedActivityForResult().intent).setup().get();
        // Lets the screen's background loading, such as stored photos, finish before the caller
        // checks any view.
        AppHost.settle();
        return screen;
    }

    /** Hands the screen's result back to the summary, as closing it does. */
    private void close(ShadowActivity summary, TaskDataUpdateActivity screen) {
        // Robolectric matches `receiveResult` to the pending request by this intent, so it must be
        // the same intent the summary started the screen with.
        Intent asked = screen.getIntent();
        // The result code and data are whatever the screen passed to `setResult`.
        summary.receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppHost.settle();
    }

    @Test
    public void beforeAndAfterPhotosAndRemarksAreSavedAndTheRowCountsThem() throws Exception {
        WorkorderTasksFragment tasks = WorkorderTasksFragmentTest.openTasks(1008, false);
        ShadowActivity summary = shadowOf(tasks.getActivity());
        View tab = tasks.getView();

        TaskDataUpdateActivity screen = openFromRow(summary, tab, R.id.task_list_pictue);
        // Both the before and the after slot go through the same camera round trip.
        for (int slot : new int[]{R.id.beforeLayout, R.id.afterLayout}) {
            screen.findViewById(slot).performClick();
            ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
            // The camera writes the picture where the screen asked.
            Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The picture goes into the app's external files folder under the last path segment of
            // the screen's output URI. The screen only finds it if its URI points into that
            // folder.
            try (OutputStream out = new java.io.FileOutputStream(new java.io.File(screen.getExternalFilesDir(null), output.getLastPathSegment()))) {
                // A small 40×30 bitmap compressed as JPEG at quality 90 gives the screen a real,
                // decodable image.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The data is null, as a camera app that wrote to `EXTRA_OUTPUT` returns it.
            shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.beforeCameraIcon).getVisibility());
        screen.findViewById(R.id.confirmButton).performClick();
        AppHost.settle();
        // Keeps the attachment records of task 1221 and pulls each one's number after the last
        // `"type":` key; the greedy `.*` makes it the last. Sorted, the result must be `[1, 2]`:
        // one attachment for each slot.
        assertEquals("[1, 2]", StubServer.records(host.base, "attachments", 1).stream().filter(a -> a.contains("\"recordId\":1221"))
                .map(a -> a.replaceAll(".*\"type\":(\\d+).*", "$1")).sorted().collect(java.util.stream.Collectors.toList()).toString());
        close(summary, screen);
        // The count only updates once the result reaches the summary, so `close` must run before
        // this check.
        assertEquals("2", WorkorderTasksFragmentTest.text(WorkorderTasksFragmentTest.row(tab, "Note the belt part number"), R.id.task_no_of_attachment));

        // Opened again, the screen shows the stored photos; the remarks icon saves remarks.
        screen = openFromRow(summary, tab, R.id.task_list_pictue);
        // Hidden on reopening because the stored after photo is loaded into its slot.
        assertEquals(View.GONE, screen.findViewById(R.id.afterCameraIcon).getVisibility());
        // Finished before the remarks icon opens a new instance.
        screen.finish();
        screen = openFromRow(summary, tab, R.id.task_remarks_icon);
        ((EditText) screen.findViewById(R.id.remarksValue)).setText("Belt from stores, bay 4");
        screen.findViewById(R.id.confirmButton).performClick();
        AppHost.settle();
        // The server's task 1221 record must carry the typed remarks exactly.
        assertEquals(true, StubServer.records(host.base, "tasks", 1).stream().anyMatch(t -> t.contains("\"id\":1221") && t.contains("\"remarks\":\"Belt from stores, bay 4\"")));
        close(summary, screen);
        // Tapping the row's clickable area opens a dialog, and its remarks field must show the
        // saved text.
        WorkorderTasksFragmentTest.row(tab, "Note the belt part number").findViewById(R.id.clickable_layout).performClick();
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Belt from stores, bay 4", ((android.widget.TextView) popup.findViewById(R.id.task_remarks_tv)).getText().toString());
    }
}
