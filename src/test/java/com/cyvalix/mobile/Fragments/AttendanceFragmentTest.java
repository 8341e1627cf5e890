/*
 * Tests the attendance screen: the month calendar marked by attendance, a day's details card and
 * transaction table, paging between months, check-in and check-out with remarks, and check-in from
 * a scanned code. Helpers walk the view tree: texts gathers visible non-empty TextView strings
 * joined by " | ", grid finds the first GridView depth first, and position and tapDay find and
 * click a December day's cell. toSeedMonth pages the calendar from the current month to December
 * 2026, so the calendar checks hold whatever date the tests run on. Each test gets a fresh stub
 * server, and one restarts it from an edited seed.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class AttendanceFragmentTest {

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
     * The walk is pre-order, with a parent's own text added before its children's, so the joined
     * string follows the order of the layout.
     */
    static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden cards
        // add nothing; INVISIBLE views are dropped just as GONE ones are.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out and the rest trimmed, so the joined string has no blank entries
        // between separators.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(String.valueOf(((TextView) v).getText()).trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Returns the first GridView met depth first, or null if the tree holds none; callers use the
     * result directly, so a page without one fails with NullPointerException.
     */
    static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    /** The attendance screen as the drawer item opens it (the item itself is hidden for every licence). */
    private AttendanceFragment openAttendance(Main2Activity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.attendance, 0);
        // Lets the screen's first attendance requests complete before the fragment is handed to
        // the test.
        AppHost.settle();
        return (AttendanceFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The calendar paged to the seed's month (December 2026). */
    private static void toSeedMonth(AttendanceFragment attendance) {
        Calendar now = Calendar.getInstance();
        // Months are counted as year * 12 + month, so the difference is the number of pages to
        // move. For example, from March 2025 (24300 + 2 = 24302) to December 2026 (24312 + 11 =
        // 24323) is 21 pages forward; a later current date gives a negative count and pages back.
        int months = (2026 * 12 + Calendar.DECEMBER) - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
        // Relies on one pager item per month, counted from the item that is current now.
        attendance.calendarPager.setCurrentItem(attendance.calendarPager.getCurrentItem() + months);
        AppHost.settle();
    }

    /** The cell of a December day on the shown page, with its position. */
    private static int position(GridView days, int day) {
        // The month check lets only a December date match, so a day with the same number from
        // another month shown on the page is passed over.
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime((java.util.Date) days.getAdapter().getItem(i));
            if (c.get(Calendar.MONTH) == Calendar.DECEMBER && c.get(Calendar.DAY_OF_MONTH) == day) return i;
        }
        // -1 means the page shows no such December day; tapDay would then ask the adapter for
        // position -1.
        return -1;
    }

    /** Taps a December day's cell on the shown page, as the user does. */
    private static void tapDay(GridView days, int day) {
        int i = position(days, day);
        // The cell is built from the adapter and passed with its position and an id equal to it,
        // which is what the grid's item click listener receives.
        days.performItemClick(days.getAdapter().getView(i, null, days), i, i);
        AppHost.settle();
    }

    private String last(String prefix) {
        String found = null;
        // Keeps overwriting as it goes, so the latest matching request wins, or null if none
        // matched.
        for (String r : StubServer.requests(host.base)) if (r.startsWith(prefix)) found = r;
        return found;
    }

    @Test
    public void theMonthIsColouredByAttendanceAndADayShowsItsStatusHoursAndTransactions() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        AttendanceFragment attendance = openAttendance(main);
        // Today's attendance of the signed-in user is asked for first.
        Calendar today = Calendar.getInstance();
        // The expected millis are read from today after startOfDayMillis has been given that
        // calendar, so they are whatever the call leaves in it.
        attendance.startOfDayMillis(today);
        // The request's filter is URL-encoded, so the expected pieces are matched in their encoded
        // form.
        assertTrue(StubServer.requests(host.base).stream().anyMatch(r -> r.startsWith("GET /newapp/api/v2/attendance/list")
                && r.contains("%7B%22user%22%3A%7B%22value%22%3A%5B%2211%22%5D") && r.contains("%22" + today.getTimeInMillis() + "%22%5D%2C%22operator%22%3A%22is%22")));

        toSeedMonth(attendance);
        // The month asked for is the whole grid shown.
        assertTrue(last("GET /newapp/api/v2/attendance/list").contains("%5B%22" + attendance.currentPage.getStartDay().getTimeInMillis()
                + "%22%2C%22" + attendance.currentPage.getLastDayShown().getTimeInMillis() + "%22%5D%2C%22operator%22%3A%22between%22"));
        GridView days = grid(attendance.currentPage.getView());
        int present = main.getResources().getColor(R.color.present);
        // Days 11 and 12 must carry a visible icon tinted with the present colour, while day 10
        // has no icon at all.
        for (int day : new int[]{11, 12}) {
            ImageView mark = days.getAdapter().getView(position(days, day), null, days).findViewById(R.id.dayIcon);
            assertEquals(View.VISIBLE, mark.getVisibility());
            // The assert relies on two filters built with the same colour and mode comparing
            // equal.
            assertEquals(new PorterDuffColorFilter(present, PorterDuff.Mode.SRC_ATOP), mark.getColorFilter());
        }
        assertEquals(View.GONE, days.getAdapter().getView(position(days, 10), null, days).findViewById(R.id.dayIcon).getVisibility());

        tapDay(days, 12);
        String details = texts(attendance.getView().findViewById(R.id.attendance_details_card));
        // The card must show the status, the date in day-month-year form and the hours worked.
        assertTrue(details, details.contains("Present") && details.contains("12 Dec 2026") && details.contains("08:00hr"));
        String table = texts(attendance.getView().findViewById(R.id.att_table_card));
        assertTrue(table, table.contains("08:00 AM") && table.contains("04:00 PM") && table.contains("Lunch"));
    }

    @Test
    public void theThirtyFirstBecomesTheLastDayOfAShorterMonthPagedTo() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        AttendanceFragment attendance = openAttendance(main);
        toSeedMonth(attendance);
        GridView days = grid(attendance.currentPage.getView());
        tapDay(days, 31);
        // Paging back one month from the 31st must move the selection to November 30, the last day
        // of that shorter month.
        attendance.calendarPager.setCurrentItem(attendance.calendarPager.getCurrentItem() - 1);
        AppHost.settle();
        assertEquals(Calendar.NOVEMBER, attendance.selectedDate.get(Calendar.MONTH));
        assertEquals(30, attendance.selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aDayWithAStrayBreakStopStillShowsItsTableWithTheBreaksLength() throws Exception {
        JsonObject seed = AppHost.seed();
        // A second break stop on the 12th, with no break start before it.
        seed.getAsJsonArray("attendanceTransactions").add(JsonParser.parseString("{\"id\": 1612, \"orgId\": 1, \"user\": {\"ouid\": 11},"
                + " \"attendanceId\": 581, \"attendance\": {\"id\": 581}, \"transactionType\": 4, \"sourceType\": 2, \"transactionTime\": 1797079500000}"));
        // The server is restarted so the edited seed, with its extra transaction, is what the app
        // loads.
        host.stop();
        host = AppHost.start(seed);
        Main2Activity main = host.startApp(new Intent());
        AttendanceFragment attendance = openAttendance(main);
        toSeedMonth(attendance);
        GridView days = grid(attendance.currentPage.getView());
        tapDay(days, 12);
        String table = texts(attendance.getView().findViewById(R.id.att_table_card));
        // The 30-minute lunch break is shown as its length.
        assertTrue(table, table.contains("08:00 AM") && table.contains("04:00 PM") && table.contains("00:30") && table.contains("Lunch"));
    }

    @Test
    public void checkInAndOutWithNotesFollowTheServersState() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        AttendanceFragment attendance = openAttendance(main);
        // The menu starts with check-in shown and check-out hidden, which follows the seeded state
        // on the server.
        assertTrue(attendance.checkinItem.isVisible());
        assertFalse(attendance.checkoutItem.isVisible());

        // Calling onOptionsItemSelected directly opens the remarks dialog, whose confirm button
        // sends the transaction.
        attendance.onOptionsItemSelected(attendance.checkinItem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.reject_comments)).setText("At the north gate");
        dialog.findViewById(R.id.reject_confirm).performClick();
        AppHost.settle();
        assertEquals("Added transaction", ShadowToast.getTextOfLatestToast());
        // toString flattens the records so one substring check finds the remark and the type side
        // by side; check-in gives transactionType 1, and check-out below gives 2.
        String added = StubServer.records(host.base, "attendanceTransactions", 1).toString();
        assertTrue(added, added.contains("\"remarks\":\"At the north gate\",\"transactionType\":1"));
        // After each send the two items swap, so only the next valid action is offered.
        assertTrue(attendance.checkoutItem.isVisible());
        assertFalse(attendance.checkinItem.isVisible());

        attendance.onOptionsItemSelected(attendance.checkoutItem);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reject_confirm).performClick();
        AppHost.settle();
        assertTrue(StubServer.records(host.base, "attendanceTransactions", 1).toString().contains("\"transactionType\":2"));
        assertTrue(attendance.checkinItem.isVisible());
        assertFalse(attendance.checkoutItem.isVisible());
    }

    @Test
    public void aScannedCodeChecksTheSignedInUserIn() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.attendance_scan, 0);
        AppHost.settle();
        AssetScannerFragment scanner = (AssetScannerFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        int before = StubServer.records(host.base, "attendanceTransactions", 1).size();
        // handleResult receives a zxing Result carrying just the text GATE-NORTH, with its other
        // fields null.
        scanner.handleResult(new Result("GATE-NORTH", null, null, null));
        AppHost.settle();
        assertEquals("User checked in successfully", ShadowToast.getTextOfLatestToast());
        List<String> after = StubServer.records(host.base, "attendanceTransactions", 1);
        // Exactly one transaction is added by the scan.
        assertEquals(before + 1, after.size());
        // The newest record must belong to user 11, the signed-in user.
        assertTrue(after.get(after.size() - 1), after.get(after.size() - 1).contains("\"user\":{\"ouid\":11}"));
    }
}
