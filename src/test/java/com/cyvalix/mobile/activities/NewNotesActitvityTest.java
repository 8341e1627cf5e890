/*
 * Tests the notes screen reached from a work order summary's reply button. It lists the order's
 * existing notes. Tapping send with no text posts nothing, while a typed note is posted once and
 * appended to the list. The static helpers are package-visible so other tests can read notes and
 * count posts the same way.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivityTest;
import com.cyvalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class NewNotesActitvityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    static String notes(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Only rows currently attached to the RecyclerView are read, so the result is what is laid
        // out, in order, one note per line.
        for (int i = 0; i < list.getChildCount(); i++) sb.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_note)).getText()).append('\n');
        return sb.toString();
    }

    static long sent(AppHost host) {
        // The count covers every POST to notes/add the stub server saw since the host started, so
        // it starts at 0 in each test.
        return StubServer.requests(host.base).stream().filter(r -> r.startsWith("POST /newapp/api/v2/notes/add")).count();
    }

    @Test
    public void theNotesOfAWorkOrderAreListedAndANoteIsAddedButNotAnEmptyOne() throws Exception {
        // open is shared with WorkorderSummaryActivityTest and opens the summary of the work order
        // with this subject.
        WorkorderSummaryActivity summary = WorkorderSummaryActivityTest.open(host, "Replace lobby light fittings");
        summary.findViewById(R.id.reply_tv).performClick();
        Intent asked = shadowOf(summary).getNextStartedActivity();
        NewNotesActitvity notes = Robolectric.buildActivity(NewNotesActitvity.class, asked).setup().get();
        AppHost.settle();
        RecyclerView list = notes.findViewById(R.id.rv_notes_list);
        // The two existing notes must appear in exactly this order, each ending in a newline.
        assertEquals("LED panels ordered, arriving Tuesday.\nAccess via the security desk; ask for the ceiling ladder.\n", notes(list));

        notes.findViewById(R.id.notes_send_button).performClick();
        AppHost.settle();
        // With the text field empty, send posts nothing.
        assertEquals(0, sent(host));

        ((EditText) notes.findViewById(R.id.et_note)).setText("Ladder booked for Tuesday.");
        notes.findViewById(R.id.notes_send_button).performClick();
        AppHost.settle();
        assertEquals(1, sent(host));
        // The new note is appended after the existing ones.
        assertTrue(notes(list).endsWith("Ladder booked for Tuesday.\n"));
        // The stored note must carry parentId 1001 together with the typed text.
        assertTrue(StubServer.records(host.base, "notes", 1).stream().anyMatch(n -> n.contains("\"parentId\":1001") && n.contains("Ladder booked for Tuesday.")));
    }
}
