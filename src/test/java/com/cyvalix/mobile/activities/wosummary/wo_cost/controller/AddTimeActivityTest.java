/*
 * Drives the screen that edits a cost line's start, end and duration, both through the real flow
 * and from hand-built intents. A host is started before each test and stopped after it, and
 * pickDay and timer are the helpers the tests share. The first test goes from the cost tab's tools
 * list into the time screen, picks a return day, passes the result back to the tab and checks what
 * the tab's Done sends to the stub server. The second test builds the screen straight from extras
 * and walks through its refusals and its one accepted case.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Start, end and duration of a tool or labour line. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid", qualifiers = "w400dp-h1600dp")
public class AddTimeActivityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** Picks a day at the time the picker shows (its "OK"). */
    private static void pickDay(AddTimeActivity timer, int id, long day) {
        // The clicked view must open the date dialog, because the next line takes the latest
        // AlertDialog shown.
        timer.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Calendar.getInstance uses the default time zone, so the same instant can give a
        // different day in another zone. Only year, month and day are set, so the time of day
        // stays whatever the picker already holds.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands the click on through the main looper
        AppHost.idleUntil(() -> !dialog.isShowing(), 1000);
    }

    private static AddTimeActivity timer(long start, long end, double duration) {
        // The tests use zero in any extra to mean the value is unset, as the no-start case shows.
        Intent i = new Intent().putExtra("startTime", start).putExtra("endTime", end).putExtra("duration", duration);
        return Robolectric.buildActivity(AddTimeActivity.class, i).setup().get();
    }

    @Test
    public void aToolsReturnTimeIsSetAndSent() throws Exception {
        WorkOrderCostFragment2 tab = WorkOrderCostFragment2Test.openCostTab(host, 1001);
        tab.getView().findViewById(R.id.tools_tv).performClick();
        AppHost.settle();
        // Clicking the end-time cell of the first tool row must start the time screen. started
        // hands back the fired intent, with 2000 as its limit, and the activity is built from that
        // same intent so it sees the row's extras.
        WorkOrderCostFragmentTest.firstRow(WorkOrderCostFragmentTest.typeList(tab)).findViewById(R.id.endTimeLL).performClick();
        Intent open = AppHost.started(AddTimeActivity.class, 2000);
        AddTimeActivity timer = Robolectric.buildActivity(AddTimeActivity.class, open).setup().get();
        // The picked day is 86,400,000 ms, one day, after the instant the other test uses as its
        // start. 1796997200000 is that start plus 7,200,000 ms, so the result must lie past the
        // start plus two hours.
        pickDay(timer, R.id.endTime, 1796990000000L + 86400000L);
        timer.findViewById(R.id.doneBtn).performClick();
        long end = shadowOf(timer).getResultIntent().getLongExtra("endTime", 0);
        assertTrue(end > 1796997200000L);
        // The time result reaches the cost tab's activity before the tab's Done runs, and the
        // first workorderTools record must then carry that same end value.
        AddWorkOrderInventoryActivityTest.returnResult(timer, tab.getActivity(), open);
        tab.getView().findViewById(R.id.doneBtn).performClick();
        AppHost.settle();
        String line = StubServer.records(host.base, "workorderTools", 1).get(0);
        // one tool for 26 hours at 5.00 an hour
        assertTrue(line, line.contains("\"returnTime\":" + end) && line.contains("\"cost\":130.0"));
    }

    @Test
    public void theTimeChecks() {
        // The two instants are 7,200,000 ms apart, which is two hours, the duration the last case
        // expects.
        long start = 1796990000000L, end = 1796997200000L;
        // no start
        AddTimeActivity t = timer(0, 0, 0);
        t.findViewById(R.id.doneBtn).performClick();
        assertEquals(t.getString(R.string.specifyStartTime), ShadowToast.getTextOfLatestToast());
        // a start and neither end nor duration
        t = timer(start, 0, 0);
        t.findViewById(R.id.doneBtn).performClick();
        assertEquals(t.getString(R.string.specifyDuration), ShadowToast.getTextOfLatestToast());
        // an end before the start is refused
        pickDay(t, R.id.endTime, start - 2 * 86400000L);
        assertEquals("End time equal to or ahead of start time", ShadowToast.getTextOfLatestToast());
        assertEquals("", WorkOrderCostFragment2Test.text(t.findViewById(android.R.id.content), R.id.endTime));
        // a duration of more than two decimals is refused when the field is left
        EditText duration = t.findViewById(R.id.duration);
        // Focus is taken before the text is set and dropped after it, so the field is left holding
        // 1.255, which has three decimals.
        duration.requestFocus();
        duration.setText("1.255");
        duration.clearFocus();
        assertEquals("Invalid format - duration", ShadowToast.getTextOfLatestToast());
        // a start and an end, no duration: both kept, the duration taken from them
        t = timer(start, end, 0);
        // With both ends set, the expected 2.0 is 7,200,000 ms ÷ 3,600,000 ms per hour, checked
        // within 0.001.
        t.findViewById(R.id.doneBtn).performClick();
        Intent result = shadowOf(t).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertEquals(end, result.getLongExtra("endTime", 0));
        assertEquals(2.0, result.getDoubleExtra("duration", 0), 0.001);
    }
}
