/*
 * Shows a root-cause analysis chart for one alarm inside a date filter card. onCreateView loads
 * the alarm from the arguments or from the local DbHelper store and inflates the layout.
 * onViewCreated then adds the date filter card, whose chart URL is built from the alarm, its rule
 * and a day range. Range changes, from the card or from a request-code-123 result, go through
 * onDateRangeChanged, which rebuilds the URL and reloads the card.
 */
package com.cyvalix.mobile.activities.alarmrootcause;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.alarmhistory.AlarmHistoryTabView;
import com.cyvalix.mobile.activities.datefilter.card.DateFilterCard;
import com.cyvalix.mobile.activities.datefilter.card.DateFilterCardImpl;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.PermissionChecker;
import com.cyvalix.mobile.util.DbHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for date range changes of its single date filter card.
 */
public class AlarmRootCauseFragment extends LocaleFragment implements AlarmHistoryTabView.AlarmHistoryTabEvents, DateFilterCard.DateRangeListener {

    long alarmId, userOuid;
    Alarm alarm;
    String accessToken;
    PermissionChecker permissions;
    LayoutInflater inflater;
    private DateFilterCard dateFilterView;
    private LinearLayout rootLayout;
    AppUtils appUtils = AppUtils.INSTANCE;
    DbHelper alarmRepository = DbHelper.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;

    /**
     * buildAnalyticsUrl places the encoded request JSON between this prefix and analyticsSuffix.
     */
    private String analyticsPath = "/app/mobilealarmrca?analyticsConfig=";
    String analyticsSuffix = "&timezone=\"Asia/Kolkata\"&chartHeight=20";
    /**
     * Tab and tab option handed to the date filter card; a request-code-123 result can replace
     * both.
     */
    private int tab=5;
    private int tabOption=62;
    /**
     * Current range as formatted dates, first set to the day of the last occurrence and used as
     * fallbacks for a later result.
     */
    private String fromDate=null;
    private String toDate = null;

    private int dateValue=-1;

    public AlarmRootCauseFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // loadArguments must run before onViewCreated, because createReportView reads alarm.
        loadArguments();
        this.inflater = inflater;
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_alarm_root_cause, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.rootLayout);
        // The chart card goes into the rootLayout container of the inflated layout.
        rootLayout.addView(createReportView());

    }

    private View createReportView() {
        // The card is named Alarm_RCA, and its initial range is the whole day that contains the
        // last occurrence.
        dateFilterView = new DateFilterCardImpl(inflater, null, this, "Alarm_RCA");
        dateFilterView.registerListener(this);
        long start = DateFilterUtil.getStartOfDayMillis(alarm.getLastOccurredTime());
        long end = DateFilterUtil.getEndOfDayMillis(alarm.getLastOccurredTime());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        fromDate = DateFilterUtil.formatDate(c.getTime());
        c.setTimeInMillis(end);
        toDate= DateFilterUtil.formatDate(c.getTime());
        String url = buildAnalyticsUrl(start, end);
        dateFilterView.loadDateRange(fromDate,toDate,tab,tabOption,url);
        return dateFilterView.getRootView();
    }

    private void loadArguments() {
        accessToken = appDelegate.getAuthToken();

        try {
            permissions = new PermissionChecker();
        } catch (JSONException e) {
            postErrorLog(appUtils.createErrorData(AlarmRootCauseFragment.class
                    .getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        // getArguments is assumed non-null, and a missing long reads as 0.
        userOuid = getArguments().getLong("currentUserOuid");
        alarmId = getArguments().getLong("alarmId");

        // An alarm passed in the arguments takes precedence; otherwise it is looked up locally by
        // alarmId.
        if (getArguments().containsKey("alarm")) {
            alarm = (Alarm) getArguments().get("alarm");
        } else {
            alarm = alarmRepository.getAlarmById(alarmId);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Date-range result: each missing extra keeps the current value, and the chart is then
        // reloaded.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getExtras();
                if (b != null) {
                    fromDate = b.getString("assetReading_From", fromDate);
                    toDate = b.getString("assetReading_To", toDate);
                    tab = b.getInt("assetReading_tab", tab);
                    tabOption = b.getInt("assetReading_tab_option", tabOption);
                    dateValue = b.getInt("date_value", dateValue);

                    // The card name passed here is not read by onDateRangeChanged.
                    onDateRangeChanged(fromDate, toDate, "ReportCard");
                }
            }
        }
    }

    /**
     * The JSON is encoded once, wrapped in the path and suffix, and the whole string is encoded
     * again, so a JSON brace becomes %7B and then %257B.
     */
    private String buildAnalyticsUrl(long startTime, long endTime) {
        String tempUrl = buildRequestJson(startTime, endTime);
        Log.d("AlarmReport", "Temp URL = " + tempUrl);
        try {
            tempUrl = URLEncoder.encode(tempUrl, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String fullUrl = analyticsPath + tempUrl + analyticsSuffix;
        Log.d("AlarmReport", "Temp URL 2 = " + tempUrl);
        try {
            fullUrl = URLEncoder.encode(fullUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The analytics base URL is prepended after encoding and is not itself encoded.
        return AppUtils.getBaseURLForAnalytics() + fullUrl;
    }

    private String buildRequestJson(long startTime, long endTime) {

        JSONObject root = new JSONObject();
        JSONObject dateFilter = new JSONObject();
        JSONObject rule = new JSONObject();
        JSONObject jAlarm = new JSONObject();

        JSONArray list = new JSONArray();


        try {
            // The alarm is sent with its rule's name and id, its own id and its last occurred
            // time.
            rule.put("name", alarm.getRuleName());
            rule.put("id",alarm.getRuleId());
            jAlarm.put("lastOccurredTime",alarm.getLastOccurredTime());
            jAlarm.put("id", alarm.getId());
            jAlarm.put("rule", rule);

            dateFilter.put("operatorId", 62);
            dateFilter.put("operationOnId", 1);
            dateFilter.put("operationOn", "day");
            // The date filter value is the two-element array of start and end milliseconds.
            list.put(startTime);
            list.put(endTime);
            dateFilter.put("value", list);
            dateFilter.put("offset", -1);

            root.put("alarm", jAlarm);
            root.put("dateFilter", dateFilter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }


    @Override
    public void onDateRangeChanged(String from, String to, String cardName) {
        // The from date is widened to the start of its day and the to date to the end of its day;
        // cardName is ignored.
        long start = DateFilterUtil.getStartOfDayMillis(from);
        long end = DateFilterUtil.getEndOfDayMillis(to);
        String url = buildAnalyticsUrl(start, end);
        dateFilterView.loadDateRange(from, to, tab, tabOption, url);
    }
}
