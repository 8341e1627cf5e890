/*
 * Robolectric tests of the work-order calendar that Main2Activity opens from its navigation
 * drawer. Each test starts a fresh AppHost before it runs and stops it afterwards. openAtSeedMonth
 * picks the drawer item and then moves calendarPager to the month the tests expect. Helpers walk
 * the current page's view tree to reach its day GridView, and read markers and day positions from
 * that grid's adapter. `last` reads the StubServer request log to check what the calendar asked
 * for. One test checks the requested range, the marked days under both sort fields and an empty
 * next month; the other taps a day and follows its single entry into the summary screen.
 */
package com.cyvalix.mobile.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.stubserver.StubServer;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WorkorderCalendarFragmentTest {

    /**
     * Assigned in startServer before every test; `last` reads the request log kept for its base
     * address.
     */
    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        // @After runs whether or not the test passed, so the host is stopped in both cases.
        host.stop();
    }

    /** The calendar opened from the drawer, paged to the seed's month (December 2026). */
    private WorkorderCalendarFragment openAtSeedMonth(Main2Activity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.calendar_maintenance, 0);
        // Settling lets the drawer action's fragment change apply before frame_container is
        // queried; without it the cast below may see the previous screen.
        AppHost.settle();
        WorkorderCalendarFragment calendar = (WorkorderCalendarFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        Calendar now = Calendar.getInstance();
        // Each month is counted as year*12 plus its month index, so the difference is the signed
        // number of pages to move. For example, if the clock's month index is 1 in the year after
        // the target year, the result is (12Y+11) - (12Y+12+1) = -2, and the pager moves two pages
        // left.
        int months = (2026 * 12 + Calendar.DECEMBER) - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
        // Adding the offset to getMiddlePosition assumes that the middle page shows the current
        // month.
        calendar.calendarPager.setCurrentItem(calendar.pagerAdapter.getMiddlePosition() + months);
        // Settling after the page change lets currentPage refer to the newly selected page before
        // callers read its view.
        AppHost.settle();
        return calendar;
    }

    /**
     * Depth-first search in child order. It returns the first GridView found, or null if the tree
     * holds none, so a page with a second grid would give the outer or earlier one.
     */
    private static GridView find(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = find(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    /** The days of the shown month whose cell carries the work-order marker. */
    private static List<String> markedDays(WorkorderCalendarFragment calendar) {
        // Each cell is built fresh through getView(i, null, days) instead of read from attached
        // children, so every adapter item is checked, including cells not laid out. Marked cells
        // from neighbouring months in the grid would be included too, in grid order.
        GridView days = find(calendar.currentPage.getView());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View cell = days.getAdapter().getView(i, null, days);
            if (cell.findViewById(R.id.dayIcon).getVisibility() == View.VISIBLE) {
                out.add(String.valueOf(((TextView) cell.findViewById(R.id.dayLabel)).getText()));
            }
        }
        return out;
    }

    /**
     * The month check is needed because the grid also holds days of the neighbouring months, whose
     * day numbers repeat; for example, a November 10 cell would otherwise match 10. Returns -1
     * when no December cell has that day.
     */
    private static int position(WorkorderCalendarFragment calendar, int day) {
        GridView days = find(calendar.currentPage.getView());
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime((java.util.Date) days.getAdapter().getItem(i));
            if (c.get(Calendar.MONTH) == Calendar.DECEMBER && c.get(Calendar.DAY_OF_MONTH) == day) return i;
        }
        return -1;
    }

    /**
     * The loop keeps overwriting `found`, so the most recent matching request wins. The result is
     * null when nothing matched.
     */
    private String last(String prefix) {
        String found = null;
        for (String r : StubServer.requests(host.base)) if (r.startsWith(prefix)) found = r;
        return found;
    }

    @Test
    public void theMonthMarksTheDaysWithWorkOrdersOfTheViewByCreatedOrDueDate() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        WorkorderCalendarFragment calendar = openAtSeedMonth(main);
        // The whole grid shown is asked for: from its first day's start to its last day's end.
        GridView days = find(calendar.currentPage.getView());
        // The first and last adapter items are the first and last days the grid shows, which may
        // belong to the neighbouring months.
        Calendar first = Calendar.getInstance(), last = Calendar.getInstance();
        first.setTime((java.util.Date) days.getAdapter().getItem(0));
        last.setTime((java.util.Date) days.getAdapter().getItem(days.getAdapter().getCount() - 1));
        // Both ends are truncated to midnight in the default time zone, the same basis the
        // expected request is built on.
        for (Calendar c : new Calendar[]{first, last}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Moving `last` one day forward lets the expected end be that midnight minus 1 ms, which
        // is the final millisecond of the last shown day: midnight + 1 day - 1 ms = 23:59:59.999.
        last.add(Calendar.DAY_OF_MONTH, 1);
        // The grid opens with leading days of the previous month, so the requested range starts
        // before December.
        assertEquals(Calendar.NOVEMBER, first.get(Calendar.MONTH));
        // The recorded line is cut at the first " org=" and the part before it is compared, so the
        // organisation suffix is left out of the comparison.
        assertEquals("GET /newapp/api/v2/workorders/calendarCount/myopen?sortField=createdTime&startTime=" + first.getTimeInMillis()
                + "&endTime=" + (last.getTimeInMillis() - 1), last("GET /newapp/api/v2/workorders/calendarCount/").split(" org=")[0]);
        // Dana's open work orders were created on the 9th and the 10th.
        assertEquals(List.of("9", "10"), markedDays(calendar));

        // Sorted by due date they fall on the 12th and the 16th.
        shadowOf(main).clickMenuItem(R.id.calfilterWO);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Row 1 of the filter dialog is its second entry. After settling, the newest calendarCount
        // request must carry sortField=dueDate and the marks must move with it.
        AppHost.settle();
        assertTrue(last("GET /newapp/api/v2/workorders/calendarCount/").contains("sortField=dueDate"));
        assertEquals(List.of("12", "16"), markedDays(calendar));

        // The next month has none.
        calendar.calendarPager.setCurrentItem(calendar.calendarPager.getCurrentItem() + 1);
        // markedDays reads currentPage, so after this settle it reflects the page one to the
        // right, the following month.
        AppHost.settle();
        assertEquals(List.of(), markedDays(calendar));
    }

    @Test
    public void aDaysWorkOrdersAreListedAndOpenTheirSummary() throws Exception {
        Main2Activity main = host.startApp(new Intent());
        WorkorderCalendarFragment calendar = openAtSeedMonth(main);
        GridView days = find(calendar.currentPage.getView());
        // The December tenth is looked up by date, not by its day label, so a leading day of
        // another month with the same number is never picked.
        int tenth = position(calendar, 10);
        // The click is given a freshly built cell view for that position, as the grid's item
        // listener expects a view, a position and an id.
        days.performItemClick(days.getAdapter().getView(tenth, null, days), tenth, tenth);
        AppHost.settle();
        RecyclerView list = calendar.workorderList;
        // Exactly one work order is listed for that day.
        assertEquals(1, list.getChildCount());
        assertEquals("Chiller 2 vibration follow-up", String.valueOf(((TextView) list.getChildAt(0).findViewById(R.id.cal_wo_subject)).getText()));

        // The row's click starts the next activity; getNextStartedActivity returns the intent it
        // sent. The -1 default below makes a missing summary_id fail the comparison.
        list.getChildAt(0).performClick();
        Intent summary = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkorderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(1002L, summary.getLongExtra("summary_id", -1));
    }
}
