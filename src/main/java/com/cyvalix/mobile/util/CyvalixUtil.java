/*
 * Holds app-wide helpers for avatar colors and initials, unit and duration conversions, severity
 * colors, relative-time text and per-organization checks, plus instance setters that cache lookup
 * maps. The static helpers need no instance and read only display metrics and the AppDelegate
 * organization id. Instance methods rely on the Activity given to the constructor for string
 * resources and the "myPref" shared preferences. Each setter replaces one map field, serializes it
 * to JSON with Gson, and writes that JSON to shared preferences, to AppDelegate's store, or to
 * both, under keys that differ from setter to setter.
 */
package com.cyvalix.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Keep;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.google.gson.Gson;


import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class CyvalixUtil {
    private static final String TAG = "CyvalixUtil";
    /**
     * Lookup maps start empty, and each one is replaced wholesale by its setter, which stores the
     * caller's map itself rather than adding entries to this one.
     */
    Map<Long, String> severityMap = new LinkedHashMap<>();
    Map<Long, String> ticketStatusMap = new LinkedHashMap<>();
    Map<Long, String> sitesMap = new LinkedHashMap<>();
    Map<Long, String> buildingMap = new LinkedHashMap<>();
    Map<Long, String> ticketCategoryMap = new LinkedHashMap<>();
    Map<Long, String> ticketPriorityMap = new LinkedHashMap<>();
    Map<Long, String> assetTypeMap = new LinkedHashMap<>();
    Map<Long, String> assetDepartmentMap = new LinkedHashMap<>();
    Map<Long, String> users = new LinkedHashMap<>();
    Map<Long, String> assetCategoryList = new LinkedHashMap<>();
    Map<Long, String> usersList = new LinkedHashMap<>();
    Map<Long, String> priorityList = new LinkedHashMap<>();
    Map<Long, String> categoryList = new LinkedHashMap<>();
    Map<Long, String> basespaces = new LinkedHashMap<>();
    Map<String, String> orgsList = new LinkedHashMap<>();
    Map<Long, String> ticketTypeMap = new LinkedHashMap<>();
    /**
     * Shared Gson instance, used only by setCategoryList and setPriorityList; the other setters
     * create their own.
     */
    Gson gson = new Gson();

    /**
     * Captured once from AppDelegate.instance when this object is built; every later instance
     * method reads and writes through this reference.
     */
    AppDelegate appDelegate = AppDelegate.instance;
    /**
     * Needed by every instance method that reads resources or preferences; the static helpers
     * never touch it.
     */
    Activity context;

    public CyvalixUtil(Activity context) {
        this.context = context;
    }

    /**
     * Picks a color by summing the char codes of seed and taking the remainder modulo the ten
     * palette entries, so the same seed always gets the same color; for "ab", 97 + 98 = 195 and
     * 195 % 10 = 5 gives "#927FED". A null or empty seed falls back to "#FF2F82".
     */
    public static String GetRandomBgColor(String seed) {
        final String[] avatarColor = new String[]{"#FFBA51", "#34BFA3", "#FF2F82", "#29D9A7", "#ECDC74", "#927FED", "#FF61A8", "#fbf383", "#ac4352", "#6db1f4"};

        if (!TextUtils.isEmpty(seed)) {
          char[] chars = seed.toCharArray();
          int total = 0;
          for (char aChar : chars) {
            total = total + aChar;
          }
          return avatarColor[total % avatarColor.length];
        }
        return "#FF2F82";
    }

    /**
     * Builds up to two uppercase initials. With a space, it takes the first letter of each
     * non-empty word and cuts to two ("john ray smith" gives "JRS", then "JR"); without one, it
     * takes the first two characters ("bob" gives "BO", "x" gives "X"). Null or empty input gives
     * "UN", and a string of only spaces gives an empty string.
     */
    public static String GetTrimmedUserName(String s) {
        String temp = "";
        if (!TextUtils.isEmpty(s)) {
            if (s.contains(" ")) {
                // Each non-empty space-separated part contributes its first character.
                String[] parts = s.split(" ");
                for (String part : parts) {
                    if (!part.isEmpty())
                        temp = temp + part.charAt(0);
                }

                temp = temp.toUpperCase();
                if (temp.length() > 2) {
                    return temp.substring(0, 2).toUpperCase();
                } else {
                    return temp;
                }

            } else {
                temp = s.substring(0, Math.min(2, s.length())).toUpperCase();
            }
        } else {
            return "UN";
        }
        return temp;
    }

    /**
     * Scales dp by the screen density and rounds to the nearest pixel, e.g. 16 dp at density 2.0
     * gives 32 px.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    /**
     * Converts milliseconds to hours rounded to two places, e.g. 5,400,000 ms gives 1.5 and
     * 5,000,000 ms gives 1.39; zero or negative input is returned unchanged, not converted.
     */
    public static double getDurationInDecimalFormat(double durationMillis) {
        if (durationMillis <= 0)
            return durationMillis;
        double hours = durationMillis / (60 * 60 * 1000);
        return getFormatedDoubleDecimals(hours, 2);
    }

    /**
     * Inverse of getDurationInDecimalFormat: it splits hours into whole hours and a fraction,
     * turns the fraction into minutes, and sums both as milliseconds; 1.5 gives 3,600,000 +
     * 1,800,000 = 5,400,000.
     */
    public static long getDurationTotalTime(double hours) {
        // Going through String.valueOf keeps the short decimal form, so 1.1 becomes exactly 1.1
        // rather than its binary expansion and the fraction is exactly 0.1.
        BigDecimal big = new BigDecimal(String.valueOf(hours));
        // intValue truncates toward zero, so for -1.5 the whole part is -1 and the fraction -0.5,
        // giving -5,400,000 in total.
        int hoursValue = big.intValue();
        BigDecimal minutes = big.subtract(new BigDecimal(hoursValue));
        double minutesValue = minutes.doubleValue() * 60;

        // The 1000L literal moves the last multiplication into long arithmetic; at 3,600,000 ms
        // per hour, an int would overflow above about 596 hours.
        long hourMillis = (hoursValue * 60 * 60 * 1000L);
        // The cast drops any sub-millisecond part of the minutes value.
        long minutesMillis = (long) (minutesValue * 60 * 1000);
        return hourMillis + minutesMillis;
    }

    /**
     * new BigDecimal(double) takes the exact binary value, and half-even rounding applies to that
     * value: with two places, 0.125 (exact in binary) gives 0.12 and 0.375 gives 0.38, while
     * 2.675, stored slightly below, gives 2.67.
     */
    public static double getFormatedDoubleDecimals(double value, int places) {

        BigDecimal big = new BigDecimal(value);
        big = big.setScale(places, BigDecimal.ROUND_HALF_EVEN);
        return big.doubleValue();
    }

    /**
     * Parses a whole number of hours given as text into milliseconds: "2" gives 7,200,000, and
     * empty text, "0" or "-" give 0 after trimming. The input must be non-null because it is
     * trimmed first, and text that is not an int, such as "1.5", makes parseInt throw
     * NumberFormatException.
     */
    public static long getHoursInMS(String hours) {
        String strHr = hours.trim();
        // In the else branch, the cast applies to the parsed int before multiplying, so the
        // product is computed in long and 1000 hours (3,600,000,000 ms) fits.
        if (strHr == null || ((strHr != null && (strHr.length() == 0 || strHr.equalsIgnoreCase("0") || strHr.equalsIgnoreCase("-")))))
            return 0;
        else
            return (long) Integer.parseInt(strHr.trim()) * 60 * 60 * 1000;
    }

    /**
     * Compiles PATTERN on every call and uses matches(), which requires the whole text to match:
     * "\\d+" accepts "123" but not "a123". A null text or an invalid PATTERN throws.
     */
    public static boolean isValidPattern(String text, String PATTERN) {
        Pattern pattern = Pattern.compile(PATTERN);
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches())
            return true;
        return false;
    }

    /**
     * Returns an empty string instead of failing when no context was given.
     */
    private String getLocalString(int resourceId) {
        String result = "";
        if (context != null) {
            result = context.getResources().getString(resourceId);
        }
        return result;
    }

    /**
     * Maps a severity name, ignoring case, to a color resource id rather than a resolved color;
     * null and unrecognized names both map to the clear background.
     */
    public static int getSeverityColor(String severity) {
        int color;

        if (severity != null) {
            if (severity.equalsIgnoreCase("Major"))
                color = R.color.severity_major_bg;
            else if (severity.equalsIgnoreCase("Critical"))
                color = R.color.severity_critical_bg;
            else if (severity.equalsIgnoreCase("Minor"))
                color = R.color.severity_minor_bg;
            else if (severity.equalsIgnoreCase("Clear"))
                color = R.color.severity_clear_bg;
            else if (severity.equalsIgnoreCase("Fire"))
                color = R.color.severity_fire_bg;
            else if (severity.equalsIgnoreCase("Warning"))
                color = R.color.severity_warning_bg;
            else if (severity.equalsIgnoreCase("Info"))
                color = R.color.severity_info_bg;
            else
                color = R.color.severity_clear_bg;
        } else
            color = R.color.severity_clear_bg;

        return color;
    }

    /**
     * Zero-pads the hour and minute to two digits, so (9, 5) gives "09:05"; a minute of -1 or
     * lower leaves out the colon and minutes, giving "09".
     */
    public static String getTimeString(int hr, int min) {
        String timeStr = "";
        timeStr += String.valueOf((hr < 10) ? ("0" + hr) : hr);
        if (min > -1)
            timeStr += ":" + String.valueOf((min < 10) ? ("0" + min) : min);
        return timeStr;
    }

    /**
     * Reformats a numeric coordinate string to at most six decimals and drops trailing zeros, e.g.
     * "12.34567891" gives "12.345679" and "1.500000" gives "1.5". Null is returned as it came,
     * non-numeric text throws NumberFormatException, and the decimal separator follows the
     * device's default locale.
     */
    public static String getTrimmedCoord(String coordinate) {
        String coord = coordinate;
        if (coordinate != null) {
            double value = Double.parseDouble(coordinate);
            DecimalFormat df = new DecimalFormat("##.######");
            coord = df.format(value);
        }
        return coord;
    }

    /**
     * Converts whole hours to milliseconds in long arithmetic, so 3 gives 10,800,000; negative
     * hours give 0.
     */
    public static long getHrsInMs(long hour) {

        if (hour >= 0) {

            long hoursInSec = hour * 60 * 60;
            long hoursInMillis = hoursInSec * 1000;
            return hoursInMillis;

        } else {
            return 0;
        }
    }

    /**
     * Reads the stored organizationId, which must be integer text or parseInt throws, and reports
     * whether Constants.CAL_FILTER_REQ_ORGS_LIST contains it.
     */
    public static boolean isCalendarFilterRequiredOrg() {
        int orgId = Integer.parseInt(String.valueOf(AppDelegate.instance.getValue("organizationId")));
        if (Constants.CAL_FILTER_REQ_ORGS_LIST.contains(orgId))
            return true;
        return false;
    }

    /**
     * Returns true for every organization without reading any input.
     */
    public static boolean isLocationRequiredOrg() {
        return true;
    }

    /**
     * Describes how far systemDate lies from the organization's current time, picking the "ago"
     * string resource for the largest unit whose count is at least one. The distance is absolute,
     * so future times read the same way as past ones. Requires a non-null context and an
     * orgTimeZone value in AppDelegate, and returns null if reparsing fails.
     */
    public String DateDifferenceFromNow(long systemDate) {

        //Time zone setting
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        String curOrgTimezone = appDelegate.getValue("orgTimeZone").toString();


        Date serverDate = new Date(systemDate);
        Date presentDate = new Date(DateFilterUtil.getOrgNowMillis());
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        // Formatting and reparsing both instants in the org zone drops their milliseconds, so the
        // difference counts whole seconds; an unknown zone id falls back to GMT.
        output.setTimeZone(TimeZone.getTimeZone(curOrgTimezone));


        String finalDifString = null;
        String dateString1 = output.format(serverDate);
        String dateString2 = output.format(presentDate);

        try {

            Date d1 = output.parse(dateString1);
            Date d2 = output.parse(dateString2);

            long difference = Math.abs(d2.getTime() - d1.getTime());

            long seconds = difference / 1000 % 60;
            long minutes = difference / (60 * 1000) % 60;
            long hours = difference / (60 * 60 * 1000) % 24;
            long days = difference / (24 * 60 * 60 * 1000);
            long weeks = difference / (7 * 24 * 60 * 60 * 1000 * 10) % 7;
            // Years are 365-day blocks and months 30-day blocks, independent of calendar lengths,
            // so 364 days stays below a year.
            long years = difference / (365L * 24 * 60 * 60 * 1000);
            long month = days / 30;

            // A remainder over 25 days rounds the month count up: 56 days is 1 month plus 26 days
            // and reads as 2 months, while 55 days stays at 1 and 364 days reads as 12 months.
            if (month >= 1) {
                if (days % 30 > 25) {
                    month += 1;
                }
            }
            // Units are checked from largest down, and the single-unit text is used when the count
            // is exactly 1, e.g. 90 minutes gives hours = 1 and the an_hour_ago text.
            if (years >= 1) {
                finalDifString = (years > 1) ? context.getResources().getString(R.string.years_ago, years) : getLocalString(R.string.a_year_ago);
            } else if (month >= 1) {
                finalDifString = (month > 1) ? context.getResources().getString(R.string.months_ago, month) : getLocalString(R.string.a_month_ago);
            } else if (days >= 1) {
                finalDifString = (days > 1) ? context.getResources().getString(R.string.n_days_ago, days) : getLocalString(R.string.a_day_ago);
            } else if (hours >= 1) {
                finalDifString = (hours > 1) ? context.getResources().getString(R.string.n_hours_ago, hours) : getLocalString(R.string.an_hour_ago);
            } else if (minutes >= 1) {
                finalDifString = (minutes > 1) ? context.getResources().getString(R.string.n_minutes_ago, minutes) : getLocalString(R.string.a_minute_ago);
            } else {
                // Below a minute, more than 30 seconds shows the count, and 30 seconds or less
                // shows the few-seconds text.
                finalDifString = seconds > 30 ? context.getResources().getString(R.string.n_seconds_ago, seconds) : getLocalString(R.string.few_seconds_ago);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateDiffernceFormatter(1526647131000L);
        return finalDifString;
    }

    /**
     * Gives a duration without an "ago" suffix between systemDate and the device clock, rather
     * than the org clock used by DateDifferenceFromNow. The thresholds are: under 45 seconds shows
     * seconds, under 90 seconds one minute, under 45 minutes minutes, under 90 minutes one hour,
     * under 24 hours hours, under 42 hours one day, under 30 days days, under 45 days one month,
     * under 365 days months of 30 days, under 1.5 years one year, and beyond that years.
     */
    public String DateDiffernceFormatter(long systemDate) {

        //Time zone setting
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        String curOrgTimezone = appDelegate.getValue("orgTimeZone").toString();


        Date serverDate = new Date(systemDate);
        Date presentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        output.setTimeZone(TimeZone.getTimeZone(curOrgTimezone));


        String dateString1 = output.format(serverDate);
        String dateString2 = output.format(presentDate);

        try {

            Date d1 = output.parse(dateString1);
            Date d2 = output.parse(dateString2);

            long difference = Math.abs(d2.getTime() - d1.getTime());

            difference = Math.abs(difference);

            difference = difference / 1000;
            double minutes = difference / 60.0;
            double hours = minutes / 60.0;
            double days = hours / 24.0;
            double years = days / 365.0;
            // Worked cases: 100 seconds passes the second checks and minutes is about 1.67, so it
            // reads "2" plus the minutes text; 200 days gives 200 / 30 ≈ 6.67, shown as 7 months;
            // 0 seconds falls through to "0" plus the seconds text.
            if (difference == 1) // 1 second
                return context.getResources().getString(R.string.a_second);
            if (difference < 45)
                return Math.round((double) difference) + " " + context.getResources().getString(R.string.seconds);
            if (difference < 90)
                return context.getResources().getString(R.string.a_minute);
            if (minutes < 45)
                return Math.round(minutes) + " " + context.getResources().getString(R.string.minutes);
            if (minutes < 90)
                return context.getResources().getString(R.string.an_hour);
            if (hours < 24)
                return Math.round(hours) + " " + context.getResources().getString(R.string.hours);
            if (hours < 42)    // 1 day to 1.75 days
                return context.getResources().getString(R.string.a_day);
            if (days < 30)
                return Math.round(days) + " " + context.getResources().getString(R.string.days);
            if (days < 45)
                return context.getResources().getString(R.string.a_month);
            if (days < 365)
                return Math.round(days / 30) + " " + context.getResources().getString(R.string.months);
            if (years < 1.5)    // 1 year to 1.5 years
                return context.getResources().getString(R.string.a_year);
            return Math.round(years) + " " + context.getResources().getString(R.string.years);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when reparsing throws.
        return null;
    }

    /**
     * Delegates to DateFilterUtil.formatMillis, with the pattern first and the time second.
     */
    public String DateFormatter(long systemDate, String reqFormat) {
        return DateFilterUtil.formatMillis(reqFormat, systemDate);
    }


    /**
     * Stores the map by reference and writes its JSON to AppDelegate and to the "myPref"
     * preferences, both under "ticketStatus". apply() writes the preferences asynchronously, and
     * later edits to the caller's map reach the field but not the stored JSON. Gson writes Long
     * keys as JSON object names, so reading the JSON back needs a type such as HashMap<Long,
     * String>.
     */
    public void setTicketStatus(Map<Long, String> ticketStatus) {

        this.ticketStatusMap = ticketStatus;
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(ticketStatusMap);
        appDelegate.storeValue("ticketStatus", json);

        pref.edit().putString("ticketStatus", json).apply();
    }

    /**
     * Writes to preferences only, under "alarmSeverity", a key that does not match the field name.
     */
    public void setSeverityMap(Map<Long, String> severityMap) {
        this.severityMap = severityMap;

        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.severityMap);
        pref.edit().putString("alarmSeverity", json).apply();

    }

    /**
     * Writes to both stores with different key casing: "baseSpaces" in preferences and
     * "basespaces" in AppDelegate.
     */
    public void setBasespaces(Map<Long, String> basespaces) {
        this.basespaces = basespaces;

        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.basespaces);
        pref.edit().putString("baseSpaces", json).apply();
        appDelegate.storeValue("basespaces", json);
    }

    /**
     * Writes to preferences only, under "ticketPriority".
     */
    public void setTicketPriority(Map<Long, String> ticketPriority) {
        this.ticketPriorityMap = ticketPriority;
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.ticketPriorityMap);
        pref.edit().putString("ticketPriority", json).apply();

    }

    /**
     * Writes to preferences only, under "ticketCategory".
     */
    public void setTicketCategory(Map<Long, String> ticketCategory) {
        this.ticketCategoryMap = ticketCategory;
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.ticketCategoryMap);
        pref.edit().putString("ticketCategory", json).apply();

    }

    /**
     * Writes to AppDelegate only, under "sitesMap"; nothing goes to preferences.
     */
    public void setSitesMap(Map<Long, String> sitesMap) {
        this.sitesMap = sitesMap;
        String json = new Gson().toJson(this.sitesMap);
        appDelegate.storeValue("sitesMap", json);
    }

    /**
     * Writes to AppDelegate only, under "buildingMap".
     */
    public void setBuildingMap(Map<Long, String> buildingMap) {
        this.buildingMap = buildingMap;
        String json = new Gson().toJson(this.buildingMap);
        appDelegate.storeValue("buildingMap", json);
    }

    /**
     * Writes the same JSON to both stores under "assetType".
     */
    public void setAssetTypes(Map<Long, String> assetTypeMap) {
        this.assetTypeMap = assetTypeMap;
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.assetTypeMap);
        pref.edit().putString("assetType", json).apply();
        appDelegate.storeValue("assetType", json);
    }

    /**
     * Writes the same JSON to both stores under "assetDepartment".
     */
    public void setAssetDepartment(Map<Long, String> assetDepartmentMap) {
        this.assetDepartmentMap = assetDepartmentMap;
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.assetDepartmentMap);
        pref.edit().putString("assetDepartment", json).apply();
        appDelegate.storeValue("assetDepartment", json);
    }

    /**
     * Writes to preferences only, under "users", which is separate from the "usersList" entry that
     * setUsersList keeps in AppDelegate.
     */
    public void setUsers(Map<Long, String> users) {
        this.users = users;
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.users);
        pref.edit().putString("users", json).apply();


    }

    /**
     * Writes to AppDelegate only, under "usersList".
     */
    public void setUsersList(Map<Long, String> usersList) {
        this.usersList = usersList;
        Gson gson = new Gson();
        String json = gson.toJson(this.usersList);
        appDelegate.storeValue("usersList", json);
    }

    /**
     * Writes to AppDelegate only, under "assetCategoryList".
     */
    public void setAssetCategory(Map<Long, String> assetCategoryList) {
        this.assetCategoryList = assetCategoryList;
        Gson gson = new Gson();
        String json = gson.toJson(this.assetCategoryList);
        appDelegate.storeValue("assetCategoryList", json);
    }

    /**
     * Writes to AppDelegate only, under "categoryList", serialized with the shared gson field.
     */
    public void setCategoryList(Map<Long, String> categoryList) {
        this.categoryList = categoryList;
        String json = gson.toJson(this.categoryList);
        appDelegate.storeValue("categoryList", json);
    }


    /**
     * Writes to AppDelegate only, under "priorityList", serialized with the shared gson field.
     */
    public void setPriorityList(Map<Long, String> priorityList) {
        this.priorityList = priorityList;
        String json = gson.toJson(this.priorityList);
        appDelegate.storeValue("priorityList", json);
    }

    /**
     * Writes to both stores, keyed by the string form of Constants.ReportGroupType.TICKETTYPE
     * rather than a literal.
     */
    public void setTicketType(Map<Long, String> ticketTypeMap) {
        this.ticketTypeMap = ticketTypeMap;


        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.ticketTypeMap);
        pref.edit().putString(Constants.ReportGroupType.TICKETTYPE.toString(), json).apply();
        appDelegate.storeValue(Constants.ReportGroupType.TICKETTYPE.toString(), json);
    }

    /**
     * Writes to preferences only, under "orgsList"; the keys here are already strings, so they
     * need no Long conversion when read back.
     */
    public void setOrgLisMap(Map<String, String> orgsList) {
        this.orgsList = orgsList;

        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("myPref", 0);
        Gson gson = new Gson();
        String json = gson.toJson(this.orgsList);
        pref.edit().putString("orgsList", json).apply();
    }

    /**
     * Serializes the list to a JSON array and stores it in AppDelegate under the caller's key,
     * with no preferences copy. It also writes the full JSON and the list's toString to the debug
     * log. The stored shape matches the ArrayList<CustomFormFields> captured by
     * CustomFormFieldsListToken.
     */
    public void setCustomForms(String key, ArrayList<CustomFormFields> fields) {

        Gson gson = new Gson();
        String json = gson.toJson(fields);

        Log.d(TAG, "fields string = " + json + " ****** " + "\n list === " + fields);
        appDelegate.storeValue(key, json);
    }
}
