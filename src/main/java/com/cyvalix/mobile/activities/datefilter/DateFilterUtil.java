/*
 * Static helpers turn the current time and given dates into date-filter strings and millisecond
 * bounds, all computed in one organisation time zone. A static block reads that zone from
 * AppDelegate once when the class loads, falling back to the device zone. It applies the zone to
 * the shared dateFormat and fills the quarter table. Each range helper builds a Calendar in the
 * zone, moves it to a period start or end and formats it as datePattern. Those strings can be
 * parsed back by parseDate and turned into day bounds by getStartOfDayMillis and
 * getEndOfDayMillis.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.cyvalix.mobile.util.AppDelegate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateFilterUtil {

    private static String TAG = "DateFilterUtil";


   /**
    * Maps quarter numbers 1 to 4 to the zero-based Calendar.MONTH values they cover; for example,
    * 2 maps to 3, 4 and 5. The lists do not overlap, so a month matches only one quarter.
    */
   private static HashMap<Integer, List<Integer>> quarterMonths = new HashMap<>();

    /**
     * Every date string this class formats with dateFormat, or accepts in parseDate, follows this
     * pattern, so changing it changes both.
     */
    public static String datePattern = "MMM dd, yyyy";
    static SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

    public static String dateTimePattern = "MMM dd, yyyy hh:mm a";
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateTimePattern, Locale.getDefault());

    /**
     * The zone used by every Calendar here. It is set in the static block and overwritten each
     * time getOrgTimeZone runs.
     */
    static TimeZone orgTimeZone = null;
    static {
        if (AppDelegate.instance.getValue("orgTimeZone") != null) {
            orgTimeZone = TimeZone.getTimeZone(AppDelegate.instance.getValue("orgTimeZone").toString());
        } else {
            orgTimeZone = TimeZone.getDefault();

        }
        // dateFormat keeps this zone even if getOrgTimeZone later reads a different one.
        dateFormat.setTimeZone(orgTimeZone);


        quarterMonths.put(1, Arrays.asList(0,1,2));
        quarterMonths.put(2, Arrays.asList(3,4,5));
        quarterMonths.put(3, Arrays.asList(6,7,8));
        quarterMonths.put(4, Arrays.asList(9,10,11));
    }

    /**
     * Moves now by offset calendar days in the org zone and keeps the time of day; -1 gives the
     * same time yesterday.
     */
    private static Date getDateOffsetDays(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return cal.getTime();
    }

    public static String getToday() {
        return dateFormat.format(new Date());
    }
    public static String getYesterday() {
        return dateFormat.format(getDateOffsetDays(-1));
    }

    /**
     * Reads the zone from AppDelegate again on each call and stores it in orgTimeZone, so later
     * helpers here use the refreshed value.
     */
    public static TimeZone getOrgTimeZone(){
        if (AppDelegate.instance.getValue("orgTimeZone") != null) {
            orgTimeZone = TimeZone.getTimeZone(AppDelegate.instance.getValue("orgTimeZone").toString());
        } else {
            orgTimeZone = TimeZone.getDefault();

        }
        return  orgTimeZone;
    }

    /**
     * Returns the stored ID string as is, with no fallback to the device zone.
     */
    public static String getOrgTimeZoneId(){
        return AppDelegate.instance.getValue("orgTimeZone").toString();
    }

    public static String getCurrentYear() {
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        yearFormat.setTimeZone(orgTimeZone);
        return yearFormat.format(new Date());
    }

    public static String formatDate(Date dateObj) {
        return dateFormat.format(dateObj);
    }
    public static String formatDate(long millis) {
        return dateFormat.format(millis);
    }

    public static String formatDateTime(long millis) {
        return dateTimeFormat.format(millis);
    }

    public static String formatMonthYear(Date dateObj) {
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        monthYearFormat.setTimeZone(orgTimeZone);
        return monthYearFormat.format(dateObj);
    }
    /**
     * The Calendar round trip keeps the same instant, so the result is the four-digit year of
     * dateObj as seen in the org zone.
     */
    public static String formatYear(Date dateObj) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setTime(dateObj);
        Date date = cal.getTime();
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        monthYearFormat.setTimeZone(orgTimeZone);
        return monthYearFormat.format(date);
    }

    public static String getMonthName(Date dateObj) {
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        monthYearFormat.setTimeZone(orgTimeZone);
        return monthYearFormat.format(dateObj);
    }



    /**
     * Only the month and day change; the year and time of day stay as now, giving December 31 of
     * the current year.
     */
    public static String getYearEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        return dateFormat.format(cal.getTime());
    }

    public static String getYearStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Formats the year before the current one, as four digits.
     */
    public static String getPreviousYear() {
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        yearFormat.setTimeZone(orgTimeZone);
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.add(Calendar.YEAR, -1);
        return yearFormat.format(cal.getTime());
    }

    /**
     * The add runs before the sets, so the year is lowered first and the result is January 1 of
     * last year.
     */
    public static String getPreviousYearStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.add(Calendar.YEAR, -1);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(cal.getTime());
    }

    public static String getPreviousYearEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.add(Calendar.YEAR, -1);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Because Sunday is the first day of the week, setting DAY_OF_WEEK to SUNDAY moves back to the
     * Sunday that opens the current week; on a Sunday it stays on today.
     */
    public static String getCurrentWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return dateFormat.format(cal.getTime());
    }

    public static String getNextWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.add(Calendar.DAY_OF_MONTH, 7);
        return dateFormat.format(cal.getTime());
    }

    public static String getPreviousWeekStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.add(Calendar.DAY_OF_MONTH, -7);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Going back one day from this week's Sunday gives the Saturday that closes the previous week.
     */
    public static String getPreviousWeekEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * The day is set to 1 before the month so that a day such as 31 cannot spill into the next
     * month when getActualMaximum forces a recompute. For example, in quarter 2 the month becomes
     * index 5 and the day becomes its last day, 30.
     */
    public static String getQuarterEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        int quarter = getCurrentQuarter();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, quarterMonths.get(quarter).get(2));
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateFormat.format(cal.getTime());
    }

    public static String getQuarterStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        int quarter = getCurrentQuarter();
        cal.set(Calendar.MONTH, quarterMonths.get(quarter).get(0));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Going back three months from the last month of this quarter lands on the last month of the
     * previous quarter. In quarter 1, index 2 minus 3 wraps to index 11 of last year, so the
     * result is December 31 of last year.
     */
    public static String getPreviousQuarterEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        int quarter = getCurrentQuarter();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, quarterMonths.get(quarter).get(2));
        cal.add(Calendar.MONTH, -3);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateFormat.format(cal.getTime());
    }

    /**
     * The same wrap applies here, so in quarter 1 the result is October 1 of last year.
     */
    public static String getPreviousQuarterStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        int quarter = getCurrentQuarter();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, quarterMonths.get(quarter).get(0));
        cal.add(Calendar.MONTH, -3);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(cal.getTime());
    }

    public static String getMonthEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        // getActualMaximum uses the length of the current month, so February in a leap year gives
        // 29.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateFormat.format(cal.getTime());
    }

    public static String getMonthStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(cal.getTime());
    }

    public static String getPreviousMonthEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        // Calendar.add clamps the day when the previous month is shorter, for example 31 becomes
        // 30. The day is then moved to that month's last day.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateFormat.format(cal.getTime());
    }

    public static String getPreviousMonthStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * offset counts the current month as 1: offset 1 gives this month's first day, and offset 3
     * goes back two months.
     */
    public static String getMonthStartMonthsAgo(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.add(Calendar.MONTH, (offset-1)*-1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Today counts as day 1, so getDaysAgo(7) goes back six days: from the 10th it gives the 4th,
     * which makes a seven-day range ending today. offset 1 gives today.
     */
    public static String getDaysAgo(int offset) {
        return dateFormat.format(getDateOffsetDays((offset-1)*-1));
    }

    /**
     * Counts weeks the same way getDaysAgo counts days: offset 1 is this week's Sunday and offset
     * 2 is the Sunday seven days earlier.
     */
    public static String getWeekStartWeeksAgo(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.add(Calendar.DAY_OF_MONTH, (offset-1)*-7);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Finds the quarter whose month list holds the current zero-based month in the org zone; for
     * example, month 7 gives 3. Quarter 1 is the fallback.
     */
    private static int getCurrentQuarter() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        int month = cal.get((Calendar.MONTH));
        int quarter = 1;
        for (int quarterKey : quarterMonths.keySet()) {
            if (quarterMonths.get(quarterKey).contains(month)) {
                quarter = quarterKey;
                break;
            }
        }
        return quarter;
    }

    /**
     * Parses a datePattern string and shows it again without the year, as "MMM dd".
     */
    public static String getShortDate(String strDate) {
        Date date = DateFilterUtil.parseDate(strDate);
        DateFormat df = new SimpleDateFormat("MMM dd", Locale.getDefault());
        df.setTimeZone(orgTimeZone);
        return df.format(date);
    }

    /**
     * Returns null when the text does not match datePattern; the failure is only logged.
     */
    public static Date parseDate(String date) {
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(date);
        } catch (ParseException e) {
            Log.d(TAG, "Date Parse Exception " + date);
            e.printStackTrace();
        }
        return parsedDate;
    }

    public static Date parseDateTime(String date) {
        Date parsedDate = null;
        try {
            parsedDate = dateTimeFormat.parse(date);
        } catch (ParseException e) {
            Log.d(TAG, "Date Parse Exception " + date);
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Parses a datePattern string and sets it to 00:00:00.000 of that day in the org zone.
     * Together with getEndOfDayMillis it gives the inclusive bounds of a day.
     */
    public static long getStartOfDayMillis(String dateStr) {
        Date parsedDate = parseDate(dateStr);
        Calendar cal = Calendar.getInstance(orgTimeZone);
        cal.setTime(parsedDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    /**
     * Gives the same day as getStartOfDayMillis but at 23:59:59.999, the last millisecond before
     * the next day begins.
     */
    public static long getEndOfDayMillis(String dateStr) {
        Date parsedDate = parseDate(dateStr);
        Calendar cal = Calendar.getInstance(orgTimeZone);
        cal.setTime(parsedDate);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime().getTime();
    }

    /**
     * Cuts an instant back to the start of its day as the org zone sees it, not the device zone.
     */
    public static long getStartOfDayMillis(long timestamp) {
        Calendar cal = Calendar.getInstance(orgTimeZone);
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    public static long getEndOfDayMillis(long timestamp) {
        Calendar cal = Calendar.getInstance(orgTimeZone);
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime().getTime();
    }

    public static String addDays(Date startDate, int daysToAdd) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setTime(startDate);
        cal.add(Calendar.DATE, daysToAdd);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Adds calendar days in the org zone, so across a daylight-saving change one day can be 23 or
     * 25 hours instead of a fixed 86,400,000 ms.
     */
    public static long addDaysToMillis(long startMillis, int daysToAdd) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setTimeInMillis(startMillis);
        cal.add(Calendar.DATE, daysToAdd);
        return cal.getTimeInMillis();
    }

    public static String addYears(Date startDate, int yearsToAdd) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setTime(startDate);
        cal.add(Calendar.YEAR, yearsToAdd);
        return dateFormat.format(cal.getTime());
    }

    /**
     * A day of -1 picks the last day of the target month. Calendar.add clamps first, so January 31
     * plus one month lands in February before the last day is chosen. Other day values are set as
     * given, and a lenient Calendar rolls values that are too large into the next month.
     */
    public static String addMonthsAndSetDay(final Date startDate, int monthsToAdd, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(orgTimeZone);
        cal.setTime(startDate);
        cal.add(Calendar.MONTH, monthsToAdd);
        if (day == -1) {
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            cal.set(Calendar.DAY_OF_MONTH, day);
        }
        return dateFormat.format(cal.getTime());
    }

    /**
     * Compares the day, month and year fields as each Calendar sees them in its own zone; a null
     * on either side gives false.
     */
    public static boolean isSameDay(Calendar thisDay, Calendar otherDay) {
        return ((otherDay != null) && (thisDay != null) && (thisDay.get(Calendar.DAY_OF_MONTH) == otherDay.get(Calendar.DAY_OF_MONTH)) && (thisDay.get(Calendar.MONTH) == otherDay.get(Calendar.MONTH)) && (thisDay.get(Calendar.YEAR) == otherDay.get(Calendar.YEAR)));
    }

    public static boolean isSameMonth(Calendar thisDay, Calendar otherDay) {
        return ((otherDay != null) && (thisDay != null) && (thisDay.get(Calendar.MONTH) == otherDay.get(Calendar.MONTH)) && (thisDay.get(Calendar.YEAR) == otherDay.get(Calendar.YEAR)));
    }

    /**
     * Takes the current instant and, when the org zone is in daylight time, subtracts its DST
     * savings. With savings of 3,600,000 ms the result is one hour before now; outside daylight
     * time it is the plain current time.
     */
    public static long getOrgNowMillis(){
        TimeZone tz = DateFilterUtil.getOrgTimeZone();
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(DateFilterUtil.getOrgTimeZone());
        if (tz.inDaylightTime(cal.getTime())){
            int offset = tz.getDSTSavings();
            if (offset > 0) {
                long calMilli = cal.getTimeInMillis();
                long adjMilli = calMilli - offset;
                cal.setTimeInMillis(adjMilli);
            }
        }
        return cal.getTimeInMillis();
    }

    /**
     * The millisecond difference is divided with long arithmetic, so partial days are dropped
     * before Math.round sees the value. For example, 36 hours gives 1, and an end before start
     * gives a negative count.
     */
    public static int getDaysBetween(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        return Math.round(diff / (24 * 60 * 60 * 1000));
    }

    /**
     * Adds the change in UTC offset between start and end so a daylight-saving switch does not
     * lose a day, then adds 1 to count both ends. For example, midnights two days apart across a
     * skipped hour give 47 h plus 1 h, which is 48 h, so the result is 2 + 1 = 3; equal dates give
     * 1.
     */
    public static int countDaysInclusive(Date start, Date end) {
        return (int) ((end.getTime() - start.getTime() + orgTimeZone.getOffset(end.getTime()) - orgTimeZone.getOffset(start.getTime())) / (24 * 60 * 60 * 1000) + 1);
    }


    public static String makeSmallText(String src, int start, int end) {
        SpannableString ss1 = new SpannableString(src);
        ss1.setSpan(new RelativeSizeSpan(0.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        return ss1.toString();
    }

    /**
     * Formats millis with the pattern the caller gives, in the org zone read again by
     * getOrgTimeZone; if formatting keeps failing the result is the empty string.
     */
    public static String formatMillis(String format, long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateString = "";
        sdf.setTimeZone(getOrgTimeZone());
        try {
            dateString = sdf.format(millis);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                dateString = sdf.format(millis);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return dateString;
    }

    /**
     * An input of 0 comes back as 0. For any zone other than America/Sao_Paulo, the zone's DST
     * savings are subtracted when the instant falls in daylight time; otherwise the value comes
     * back unchanged.
     */
    public static long toUtcMillis(long utcMillis) {
        if (utcMillis == 0) {
            return 0;
        }
        TimeZone localTimeZone = getOrgTimeZone();
        try {
            String tzId = localTimeZone.getID();
            if (!tzId.equals("America/Sao_Paulo")) {
                int offset = 0;
                if (localTimeZone.inDaylightTime(new Date(utcMillis))) {
                    offset = localTimeZone.getDSTSavings();
                }
                utcMillis -= offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return utcMillis;
    }

}
