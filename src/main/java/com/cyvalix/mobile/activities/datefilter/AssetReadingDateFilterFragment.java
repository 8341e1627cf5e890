/*
 * Configures the date filter screen for one asset reading. It reads the asset, field and unit
 * details from the fragment arguments, chooses a default aggregation, and turns the current tab's
 * date selection into an analytics chart address loaded in a web view. getUrl gathers the
 * operator, time range and period from the base fragment. buildFilterUrl wraps these as JSON query
 * parameters, encodes them, and appends the whole analytics address as the service URL of the
 * web-view endpoint. onActivityCreated fills the reading fields and graphAggr before it calls
 * refresh.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvalix.mobile.activities.AssetReadingActivity;
import com.cyvalix.mobile.interfaces.AggregationSelector;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AssetReadingDateFilterFragment extends BaseDateFilterFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View createHeaderView() { return null; }

    @Override
    public String getUrl() {

        // urlEndTime stays 0 for relative selections, and buildFilterUrl then writes a single
        // value instead of a range.
        long urlStartTime, urlEndTime = 0;

        int dateValue = getDateValue();
        // -1 means the tab gives a date range, which is turned into start-of-day and end-of-day
        // millis. Any other value is sent as it is as the start value, with no end.
        if (dateValue == -1) {
            urlStartTime = DateFilterUtil.getStartOfDayMillis(getFromDate());
            urlEndTime = DateFilterUtil.getEndOfDayMillis(getToDate());
        } else {
            urlStartTime = dateValue;
        }

        int operatorId = getTabOption();
        // When the user has changed the selection, the operator comes from the tab type and the
        // range is the explicit from and to days, overriding the relative value above.
        if(isUserChanged()) {
            operatorId = BaseDateFilterFragment.getOptionForIndex(getTabType());
            urlStartTime = DateFilterUtil.getStartOfDayMillis(getFromDate());
            urlEndTime = DateFilterUtil.getEndOfDayMillis(getToDate());
        }
        // -1 means no graph period was chosen, so one is derived from the tab type and the date
        // range.
        int period = getGraphPeriod();
        int tmpPeriod = getGraphPeriod();
        if (period == -1) {
            period = BaseDateFilterFragment.getPeriodFor(getTabType(), getFromDate(), getToDate());
            tmpPeriod = period;
        }

        // yearly tab falls back to period 10 when the graph period is 0 or 20
        if ((getGraphPeriod() == 0 || getGraphPeriod() == 20) && getTabType() == 3) {
            tmpPeriod = 10;
        }
        // Example: graph period 20 on tab type 3 gives period 10, while graph period 20 on any
        // other tab keeps 20.
        period = tmpPeriod;

        return buildFilterUrl(assetId, readingFieldId, urlStartTime, urlEndTime, operatorId, period, graphAggr);
    }

    @Override
    public void setupViews() {

        // Sets the web view's height to the screen width in pixels, so the chart area is as tall
        // as the screen is wide.
        WebView webView = getWebView();
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.height = getResources().getDisplayMetrics().widthPixels;
        webView.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Without arguments the reading fields keep Java defaults (ids 0, strings null), and the
        // URL is built from those.
        if(getArguments() != null){

            AssetReading assetReading = getArguments().getParcelable(AssetReadingActivity.READING_OBJECT_KEY);
            assetId = assetReading.getAssetId();
            readingFieldId = assetReading.getReadingFldId();
            metricEnum = assetReading.getMetricEnum();
            unit = assetReading.getUnit();
            field = assetReading.getField();
        }

        // Only an unset aggregation (-1) gets a default: 3 when the reading matches a known
        // metric, unit or field, otherwise 2.
        if(graphAggr == -1) {
            if (isSupportedReading())
                graphAggr = 3;
            else
                graphAggr = 2;
        }

        // Called only after the reading fields and graphAggr have been filled in above.
        refresh(false);

        getSwipeRefresh().setOnRefreshListener(new RefreshListener(this));
    }

    private boolean isSupportedReading() {

        // True if any one of the metric enum, unit or field appears in its matching
        // AggregationSelector collection.
        return AggregationSelector.metricEnums.contains(metricEnum) ||
                AggregationSelector.units.contains(unit) ||
                AggregationSelector.fields.contains(field);
    }

    /**
     * These are static, so the base URL is read once when the class is initialised. webViewUrl
     * reads the token, organisation and site each time a fragment is constructed.
     */
    private static String baseUrl = HttpApiClient.getBaseUrl();
    private static String analyticsUrl = baseUrl + "/app/newanalytics/generate?dataPoints=";
    private String webViewUrl = baseUrl + "/api/integ/loadWebView?authtoken=" + AppDelegate.instance.getAuthToken() + "&currentOrg=" + AppDelegate.instance.getDomainName() + "&currentSite=" + AppDelegate.instance.getCurrentSite() + "&serviceurl=";

    String metricEnum;
    String unit;
    String field;
    long assetId;
    long readingFieldId;
    String logTag = AssetReadingDateFilterFragment.class.getSimpleName();
    AppUtils errorUtils = AppUtils.INSTANCE;

    private String buildFilterUrl(long assetId, long fieldId, long startTime, long endTime, int operatorId, int period, int aggr) {

        // With endTime 0 the date filter value is only the start, for example "value":4. Otherwise
        // it is a bracketed pair, for example "value":[1000,2000].
        String endTimeStr = "," + endTime;
        String timeZone = AppDelegate.instance.getValue("orgTimeZone").toString();
        String prefix = "";
        String suffix = "";
        if(endTime == 0) {
            endTimeStr = "";
        } else {
            prefix = "[";
            suffix = "]";
        }
        String dataPoints = "[{\"parentId\":" + assetId + ",\"type\":1,\"yAxis\":{\"fieldId\":" + fieldId + ",\"aggr\":" + aggr + "}}]";
        String extraParams = "&hidetabular=true&hidecharttypechanger=true&chartType=line&mode=1&period=" + period + "&timezone=\"" + timeZone + "\"&dateFilter=";
        String dateFilter = "{\"operatorId\":" + operatorId + ",\"value\":" + prefix  + startTime +  endTimeStr + suffix + "}";

        String analyticsUrl = AssetReadingDateFilterFragment.analyticsUrl;
        Log.d(logTag, "FINAL URL BEFORE ENCODING SENT = " + analyticsUrl + dataPoints + extraParams + dateFilter);

        try {
            // The JSON parts are encoded here and then encoded again when the whole analytics URL
            // is encoded below, because that URL becomes the serviceurl parameter of the web-view
            // address.
            dataPoints = URLEncoder.encode(dataPoints, "utf-8");
            dateFilter = URLEncoder.encode(dateFilter, "utf-8");
        } catch (UnsupportedEncodingException e) {

            // On failure the error is posted and the parts are used unencoded.
            postErrorLog(errorUtils.createErrorData(AssetReadingDateFilterFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        analyticsUrl = analyticsUrl + dataPoints + extraParams + dateFilter;

        try {
            analyticsUrl = URLEncoder.encode(analyticsUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {

            postErrorLog(errorUtils.createErrorData(AssetReadingDateFilterFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        return webViewUrl + analyticsUrl;
    }


}
