/*
 * Shows a report in a web view inside the shared date-filter screen and supplies that screen's URL
 * through getUrl. onActivityCreated reads the report id and date range from the "reportObj"
 * argument, passes the trimmed dates to setDates, refreshes, and sets up pull to refresh. getUrl
 * turns the current filter state into a time range, operator and period. buildEncodedUrl then
 * nests the encoded report URL inside the loadWebView endpoint, together with the auth token, org
 * and site.
 */
package com.cyvalix.mobile.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvalix.mobile.activities.datefilter.BaseDateFilterFragment;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.modelClasses.ReportsList;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.HttpApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ViewReportFragment extends BaseDateFilterFragment {
    long reportId;
    public String startDate, endDate;
    public int dateOperatorId;

    String logTag = ViewReportFragment.class.getSimpleName();

    private static String baseUrl = HttpApiClient.getBaseUrl();
    /**
     * Built when the instance is constructed, so the token, org and site are the values current at
     * that moment; the encoded report URL is appended after serviceurl=.
     */
    private String loadWebViewUrlPrefix = baseUrl + "/api/integ/loadWebView?authtoken=" + AppDelegate.instance.getAuthToken() + "&currentOrg=" + AppDelegate.instance.getDomainName() + "&currentSite=" + AppDelegate.instance.getCurrentSite() + "&serviceurl=";
    private String reportUrl = baseUrl + "/app/mobilereport";

    AppDelegate appDelegate = AppDelegate.instance;


    @Override
    public void setupViews() {
        WebView webView = getWebView();
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        // The web view is made as tall as the screen is wide, e.g. 1080 px tall on a 1080 px wide
        // display.
        params.height = getResources().getDisplayMetrics().widthPixels;
        webView.setLayoutParams(params);
    }

    @Override
    public View createHeaderView() {
        // No header view is supplied, and the base fragment's aggregation control is hidden.
        setHideAggregation(true);
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, the report id stays 0 and the dates stay null.
        if (getArguments() != null) {
            ReportsList reportsList = getArguments().getParcelable("reportObj");
            reportId = reportsList.getReportId();
            startDate = reportsList.getStartDate();
            endDate = reportsList.getEndDate();
            dateOperatorId = reportsList.getDateOperatorId();
        }
        if (startDate != null) {
            startDate = startDate.trim();
        }
        if (endDate != null) {
            endDate = endDate.trim();
        }
        setDates(startDate, endDate, dateOperatorId);
        refresh(true);
        getSwipeRefresh().setOnRefreshListener(new ReportRefreshListener(this));
    }

    @Override
    public String getUrl() {
        long startTime = 0L, endTime = 0L;
        int dateValue = getDateValue();
        // A date value of -1 means a custom range, so both day bounds come from the from and to
        // dates. Any other value is sent as the start with endTime 0, which buildEncodedUrl writes
        // as a single value.
        if (dateValue == -1) {
            startTime = DateFilterUtil.getStartOfDayMillis(getFromDate());
            endTime = DateFilterUtil.getEndOfDayMillis(getToDate());
        } else {
            startTime = dateValue;
        }
        int val = getTabOption();
        // Once the user has changed the filter, the operator comes from the selected tab and a
        // full range is always sent, replacing what was set above.
        if (isUserChanged()) {
            val = BaseDateFilterFragment.getOptionForIndex(getTabType());
            startTime = DateFilterUtil.getStartOfDayMillis(getFromDate());
            endTime = DateFilterUtil.getEndOfDayMillis(getToDate());

        }
        // A stored period of -1 means none was chosen, so one is derived from the tab and the
        // dates.
        int period = getGraphPeriod();
        if (getGraphPeriod() == -1) {
            period = BaseDateFilterFragment.getPeriodFor(getTabType(), getFromDate(), getToDate());
        }

        // The check uses the stored period, not the derived one: a stored 0 or 20 on tab type 3
        // becomes 10.
        if ((getGraphPeriod() == 0 || getGraphPeriod() == 20) && getTabType() == 3) {
            period = 10;
        }

        return buildEncodedUrl(reportId, startTime, endTime, val, period);
    }

    /**
     * With operator 5, start 1000 and end 2000, the filter is
     * {"operatorId":5,"value":[1000,2000]}. With end 0 it becomes {"operatorId":5,"value":1000}.
     */
    private String buildEncodedUrl(long reportId, long startTime, long endTime, int operatorId, int period) {
        String dateFilterVal = "";
        String fetchReadingInterval = "";
        String appendVal = "," + endTime;
        String orgTimeZone = AppDelegate.instance.getValue("orgTimeZone").toString();
        String currency = AppDelegate.instance.getValue("orgCurrency").toString();
        // A range value is sent as a bracketed pair, a single value without brackets
        if (endTime == 0) {
            appendVal = "";
        } else {
            fetchReadingInterval = "[";
            dateFilterVal = "]";
        }
        // Timezone and currency are sent wrapped in double quotes.
        String additionalParams = "?hidetabular=true&hidecharttypechanger=true&chartType=line&timezone=" + "\"" + orgTimeZone + "\"" + "&currency=" + "\"" + currency + "\"" + "&reportId=" + reportId + "&period=" + period + "&dateFilter=";
        String dateFilterUrl = "{\"operatorId\":" + operatorId + ",\"value\":" + fetchReadingInterval + startTime + appendVal + dateFilterVal + "}";

        String prepEncodedUrl = "";
        Log.d(logTag, "FINAL URL BEFORE ENCODING SENT = " + reportUrl + additionalParams + dateFilterUrl);
        try {
            // The filter JSON is encoded once by itself, then the whole report URL containing it
            // is encoded again, so "{" ends up as %257B inside serviceurl.
            dateFilterUrl = URLEncoder.encode(dateFilterUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        additionalParams += dateFilterUrl;
        prepEncodedUrl = reportUrl + additionalParams;
        try {
            prepEncodedUrl = URLEncoder.encode(prepEncodedUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String attachPrep = loadWebViewUrlPrefix + prepEncodedUrl;

        return attachPrep;
    }
}
