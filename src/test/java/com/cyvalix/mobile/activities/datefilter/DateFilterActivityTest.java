/*
 * Robolectric tests that drive the date range picker, check the report screen's range arrows and
 * check the graph filter. Each picker case switches the ViewPager page, checks a radio option and
 * saves through the menu. The result Intent's extras are then read back as one string and compared
 * with ranges built from the current calendar in the same "MMM dd, yyyy" format. The report test
 * uses the same date operator that the Today option returns, 22, and steps the shown day back and
 * forth. The graph test checks which period and aggregation codes come back on back press.
 */
package com.cyvalix.mobile.activities.datefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ViewReportActivity;
import com.cyvalix.mobile.modelClasses.ReportsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The date range picker's tabs and options, and the range bar's previous/next arrows on a report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class DateFilterActivityTest {

    /**
     * Uses the default locale and time zone, and "dd" pads the day to two digits, so expected
     * strings follow the same rules as the formatted range.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("MMM dd, yyyy").format(c.getTime());
    }

    /**
     * Returns the current moment shifted by amount units of field, keeping the time of day: amount
     * 0 gives now, and DATE with -1 gives yesterday.
     */
    private static Calendar today(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return c;
    }

    /** Picks the option on the tab and saves: the result's from, to, tab, option and day count. */
    private static String pick(DateFilterActivity picker, int tab, int option) {
        ViewPager pages = picker.findViewById(R.id.datepicker_container);
        // Passing false jumps to the tab without animation, and settling afterwards lets the
        // page's radio buttons be laid out so the pager's findViewById can reach them.
        pages.setCurrentItem(tab, false);
        AppHost.settle();
        // Option 0 checks nothing, which the custom-range tab relies on.
        if (option != 0) ((RadioButton) pages.findViewById(option)).setChecked(true);
        // Saving sets the picker's result, and the shadow then reads back the most recent result
        // Intent.
        shadowOf(picker).clickMenuItem(R.id.save_date_settings);
        Intent r = shadowOf(picker).getResultIntent();
        // A missing int extra shows up as -9, so an absent extra fails the comparison instead of
        // matching by chance.
        return r.getStringExtra("assetReading_From") + " - " + r.getStringExtra("assetReading_To") + " " + r.getIntExtra("assetReading_tab", -9)
                + "/" + r.getIntExtra("assetReading_tab_option", -9) + "/" + r.getIntExtra("date_value", -9);
    }

    @Test
    public void eachTabsOptionsGiveTheirRange() {
        // One picker serves every pick, and each save overwrites the result that the next pick
        // reads.
        DateFilterActivity picker = Robolectric.buildActivity(DateFilterActivity.class, new Intent()).setup().get();
        Calendar monthStart = today(Calendar.DATE, 0);
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        Calendar yearStart = today(Calendar.DATE, 0);
        yearStart.set(Calendar.DAY_OF_YEAR, 1);
        // Adding one year to the year's first day and then subtracting one day gives the last day
        // of the same year.
        Calendar yearEnd = (Calendar) yearStart.clone();
        yearEnd.add(Calendar.YEAR, 1);
        yearEnd.add(Calendar.DATE, -1);
        String today = day(today(Calendar.DATE, 0)), yesterday = day(today(Calendar.DATE, -1));

        // The expected string reads from - to, then tab/option/day count, so Today is tab 0,
        // option 22, with -1 as its day count.
        assertEquals(today + " - " + today + " 0/22/-1", pick(picker, 0, R.id.rdbtn_today));
        assertEquals(yesterday + " - " + yesterday + " 0/25/-1", pick(picker, 0, R.id.rdbtn_yesterday));
        // The last 7 days count today.
        assertEquals(day(today(Calendar.DATE, -6)) + " - " + today + " 0/49/7", pick(picker, 0, R.id.rdbtn_last7days));
        // This week's dates depend on the weekday, so the regex keeps only the tab and option. If
        // they don't match, the string stays whole and the comparison fails.
        assertEquals(" 1/31/", pick(picker, 1, R.id.rdbtn_this_week).replaceAll("^.* - .* (1/31/).*$", " $1"));
        // This month till yesterday: from the month's first day to yesterday.
        assertEquals(day(monthStart) + " - " + yesterday + " 2/66/-1", pick(picker, 2, R.id.rdbtn_this_month_till_yest));
        // This year runs to the year's last day rather than to today.
        assertEquals(day(yearStart) + " - " + day(yearEnd) + " 3/44/-1", pick(picker, 3, R.id.rdbtn_this_yr));
        // Only the tab, option and day count are checked, because the quarter's dates shift
        // through the year.
        assertTrue(pick(picker, 4, R.id.rdbtn_this_qtr).endsWith(" 4/68/-1"));
        // A custom range is tab 5 with option 20 (between).
        assertTrue(pick(picker, 5, 0).endsWith(" 5/20/-1"));
    }

    @Test
    public void theArrowsMoveTheRangeAndNextStopsPastYesterday() throws Exception {
        // The report screen loads through the running host, so a server has to be up before the
        // activity is built.
        AppHost host = AppHost.start(false);
        try {
            host.startApp(new Intent());
            ReportsList report = new ReportsList();
            report.setReportId(562);
            report.setReportName("Open by priority");
            report.setDateOperatorId(22);
            report.setStartDate("");
            report.setEndDate("");
            ViewReportActivity screen = Robolectric.buildActivity(ViewReportActivity.class, new Intent().putExtra("reportObj", report)).setup().get();
            AppHost.settle();
            TextView range = screen.findViewById(R.id.graph_dates);
            String today = day(today(Calendar.DATE, 0)), yesterday = day(today(Calendar.DATE, -1));
            // Operator 22 covers a single day, so the range shows only today's date and next is
            // disabled, since the range can't move past today.
            assertEquals(today, String.valueOf(range.getText()));
            assertFalse(screen.findViewById(R.id.nextBtn).isEnabled());

            // Previous moves back one day and re-enables next, and next then returns to today and
            // disables itself again.
            screen.findViewById(R.id.prevBtn).performClick();
            assertEquals(yesterday, String.valueOf(range.getText()));
            assertTrue(screen.findViewById(R.id.nextBtn).isEnabled());
            screen.findViewById(R.id.nextBtn).performClick();
            assertEquals(today, String.valueOf(range.getText()));
            assertFalse(screen.findViewById(R.id.nextBtn).isEnabled());
        } finally {
            // Stopping in finally frees the host even when an assertion fails.
            host.stop();
        }
    }

    @Test
    public void theGraphFilterReturnsThePeriodAndAggregationPicked() {
        // The starting values (period 0, aggregation 3) differ from what the test picks, so the
        // result can only match if the radio choices replace them.
        Intent asked = new Intent().putExtra("assetReading_graph_period", 0).putExtra("assetReading_graph_aggr", 3);
        GraphFilterActivity graph = Robolectric.buildActivity(GraphFilterActivity.class, asked).setup().get();
        ViewPager pages = graph.findViewById(R.id.graphfilter_container);
        ((RadioButton) pages.findViewById(R.id.rdbtn_daily)).setChecked(true);
        ((RadioButton) pages.findViewById(R.id.rdbtn_max)).setChecked(true);
        // Back press alone produces the result: daily comes back as period 12 and max as
        // aggregation 5.
        graph.onBackPressed();
        assertEquals(12, shadowOf(graph).getResultIntent().getIntExtra("assetReading_graph_period", -9));
        assertEquals(5, shadowOf(graph).getResultIntent().getIntExtra("assetReading_graph_aggr", -9));
    }
}
