/*
 * Drives a card that shows a date range above a WebView chart and lets the user step the range or
 * open DateFilterActivity to pick a new one. loadDateRange stores or resolves the dates, then
 * reload fills in defaults, updates the label and the next-button state, and loads the chart URL
 * with clicks blocked until DateFilterWebViewClient re-enables them when the page finishes.
 * Previous and next clicks shift the dates per tab in shiftDates and only notify listeners, so the
 * chart shows the new dates only once loadDateRange or reload runs again. tab, tabOption, fromDate
 * and toDate are the state all these steps read and write.
 */
package com.cyvalix.mobile.activities.datefilter.card;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.CustomViews.DateFilterWebView;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.datefilter.DateFilterActivity;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.util.AppUtils;

import java.util.Date;
import java.util.Timer;

/**
 * Date filter card implementation with a WebView chart.
 */
public class DateFilterCardImpl extends BaseListenableView<DateFilterCard.DateRangeListener> implements DateFilterCard, DateFilterWebView.DateFilterListener {

    private String logTag = DateFilterCardImpl.class.getSimpleName();
    /**
     * These starting values hold until loadDateRange replaces them; with tab 5, resolveDateRange
     * keeps whatever dates are already set.
     */
    private int tab = 5, tabOption = 62;
    /**
     * Null until loaded; initDefaultDates and getDateLabel replace a null fromDate with today. The
     * dates are kept as strings and parsed again with DateFilterUtil each time they are used.
     */
    private String fromDate = null, toDate = null;
    /**
     * Count used by tab options 49, 50 and 51 in resolveDateRange and by options 49 and 51 in
     * shiftDates; starts at -1.
     */
    private int dateValue = -1;

    /**
     * graphPeriod, graphAggr and hideAggregation are only read when they are passed to
     * DateFilterActivity as extras.
     */
    private int graphPeriod = -1;
    int graphAggr = -1;
    private boolean reloadPending = false;
    boolean hideAggregation = true;
    /**
     * Compared ignoring case: "ReportCard" starts the height polling and "Alarm_RCA" turns on
     * scroll bars in DateFilterWebViewClient. It is also sent to listeners and to
     * DateFilterActivity.
     */
    String cardName = "";
    DateFilterWebView filterView;
    ProgressBar progressBar;
    WebView webView;
    Fragment fragment;

    public DateFilterCardImpl(LayoutInflater inflater, ViewGroup parent, Fragment fragment, String cardName) {
        super();
        view = inflater.inflate(R.layout.datefilter_webview_card_layout, parent, false);

        progressBar = (ProgressBar) findView(R.id.progressBar);
        this.fragment = fragment;
        this.cardName = cardName;
        filterView = (DateFilterWebView) findView(R.id.dfView);
        filterView.setElevation(0);

        filterView.setListener(this);
        webView = filterView.getWebView();

        // Scale 1 with overview mode and a wide viewport lays the page out at full width and zooms
        // out to fit the card. JavaScript must be on for both the chart and the height bridge.
        this.webView.setInitialScale(1);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        WebView webView = this.webView;
        webView.setWebViewClient(new DateFilterWebViewClient(this, cardName));
        // The name "java" must match the window.java object that DateFilterRefreshTask's script
        // calls.
        this.webView.addJavascriptInterface(new ChartHeightBridge(), "java");
        // Remote debugging is enabled only for debuggable builds on API 19 and later, where the
        // static method exists.
        if (Build.VERSION.SDK_INT >= 19 && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (cardName.equalsIgnoreCase("ReportCard")) {
            // Polls the chart height every two seconds so the WebView can be resized to fit it
            Timer t = new Timer();
            // The task gets the timer so it can cancel it once the fragment has no activity; the
            // first poll runs immediately.
            DateFilterRefreshTask task = new DateFilterRefreshTask(this, fragment, t);
            t.scheduleAtFixedRate(task, 0, 2000);
        }
    }

    /**
     * Receives chart heights from page script. JavascriptInterface methods run off the UI thread,
     * so the resize is posted to it; getContext must be an Activity or the cast throws.
     */
    private class ChartHeightBridge {

        @JavascriptInterface
        public void onNewHeight(String heightStr) {
            if (heightStr == null) return;

            // Converts the page's CSS height to pixels: "300" at scale 1 and density 2 gives 600.
            // A string that is not a number makes parseInt throw NumberFormatException.
            int chartHeight = (int) (Integer.parseInt(heightStr) * webView.getScaleY() * getContext().getResources().getDisplayMetrics().density);

            if (chartHeight != 0) {
                ((Activity) getContext()).runOnUiThread(() -> {
                    // Adds 20 px of margin and never lets the height fall below the current width,
                    // so a 600 px chart in a 1080 px wide view is still 1080 px high.
                    webView.setLayoutParams(new LinearLayout.LayoutParams(webView.getWidth(), Math.max(webView.getWidth(), chartHeight + 20)));
                    webView.requestLayout();
                });
            }
        }
    }

    /**
     * Disables next when either end lies after yesterday, so a range that reaches today cannot be
     * stepped into the future. Both dates must parse, because after is called on them.
     */
    private void updateFilterState() {
        Date toDt = DateFilterUtil.parseDate(this.toDate);
        Date fromDt = DateFilterUtil.parseDate(this.fromDate);
        Date yesterday = DateFilterUtil.parseDate(DateFilterUtil.getYesterday());
        // Enabled first, so a range moved back into the past gets the button again.
        filterView.setNextButtonEnabled(true);
        if (toDt.after(yesterday) || fromDt.after(yesterday)) {
            filterView.setNextButtonEnabled(false);
        }
    }

    /**
     * Sends the current state to DateFilterActivity. The result, with request code 123, goes to
     * the fragment's onActivityResult and not to this card.
     */
    private void openDateFilterActivity() {
        Intent intent = new Intent(fragment.getActivity(), DateFilterActivity.class);
        intent.putExtra("assetReading_From", this.fromDate);
        intent.putExtra("assetReading_To", this.toDate);
        intent.putExtra("assetReading_tab", this.tab);
        intent.putExtra("assetReading_tab_option", this.tabOption);
        intent.putExtra("date_value", this.dateValue);
        intent.putExtra("assetReading_graph_period", this.graphPeriod);
        intent.putExtra("assetReading_graph_aggr", this.graphAggr);
        intent.putExtra("hide_data_aggregation", this.hideAggregation);
        intent.putExtra("CARD_NAME", this.cardName);
        fragment.startActivityForResult(intent, 123);
    }

    /**
     * Falls back to today on tab 0 when no saved tab is available. Otherwise it recomputes the
     * dates from the saved tab and option through resolveDateRange, which keeps the existing dates
     * for a custom range.
     */
    private void restoreSavedTab() {
        Integer savedTabOpt = this.getTabOption();
        Integer savedTab = this.getTab();
        if (savedTab == null || savedTabOpt == null) {
            this.tab = 0;
            this.tabOption = 22;
            this.fromDate = DateFilterUtil.getToday();
            this.toDate = this.fromDate;
        } else {
            this.tab = savedTab;
            this.tabOption = savedTabOpt;
            this.resolveDateRange(this.tab, this.tabOption, this.dateValue);
        }
    }

    /**
     * Only a missing fromDate triggers this, and it then forces tab 0 with option 22 even if
     * loadDateRange has just set other values. For example, loadDateRange with no dates on tab 5
     * leaves fromDate null, so the card ends up showing today on tab 0.
     */
    private void initDefaultDates() {
        if (this.fromDate == null) {
            this.fromDate = DateFilterUtil.getToday();
            this.toDate = this.fromDate;
            this.tab = 0;
            this.tabOption = 22;
        }
    }

    /**
     * goingBack is inverted into shiftDates' forward flag, so next passes false and the dates move
     * forward. Listeners receive the new dates, but the label and the chart are not refreshed
     * here.
     */
    private void stepDateRange(boolean goingBack) {
        this.reloadPending = true;
        this.shiftDates(!goingBack);
        for (DateFilterCard.DateRangeListener listener : this.getListeners()) {
            listener.onDateRangeChanged(this.fromDate, this.toDate, this.cardName);
        }
    }

    // tab: 0 day, 1 week, 2 month, 3 year, 4 quarter, 5 custom range
    private void shiftDates(boolean forward) {
        // dir turns every step into a signed offset that is applied to both ends.
        int dir = forward ? 1 : -1;
        Date fromDt = DateFilterUtil.parseDate(this.fromDate);
        Date toDt = DateFilterUtil.parseDate(this.toDate);
        switch (this.tab) {
            case 0:
                // Day options move one day; option 49 then overwrites both ends and moves each one
                // by dateValue days instead.
                this.fromDate = DateFilterUtil.addDays(fromDt, 1 * dir);
                this.toDate = this.fromDate;
                if (this.tabOption == 49) {
                    this.fromDate = DateFilterUtil.addDays(fromDt, this.dateValue * dir);
                    this.toDate = DateFilterUtil.addDays(toDt, this.dateValue * dir);
                }
                break;
            case 1:
                int dayCount = 7;
                // Option 50 steps by the length of the range: ends 13 days apart move by 14, so
                // the new range starts the day after the old one ends. Other week options step 7
                // days.
                if (this.tabOption == 50)
                    dayCount = DateFilterUtil.getDaysBetween(fromDt, toDt) + 1;
                this.fromDate = DateFilterUtil.addDays(fromDt, dayCount * dir);
                this.toDate = DateFilterUtil.addDays(toDt, dayCount * dir);
                break;
            case 2:
                int monthCount = 1;
                // Option 51 moves dateValue months instead of one; both ends use
                // addMonthsAndSetDay but with different day arguments.
                if (this.tabOption == 51) monthCount = this.dateValue;
                this.fromDate = DateFilterUtil.addMonthsAndSetDay(fromDt, monthCount * dir, 1);
                this.toDate = DateFilterUtil.addMonthsAndSetDay(toDt, monthCount * dir, -1);
                break;
            case 3:
                int yearCount = 1;
                this.fromDate = DateFilterUtil.addYears(fromDt, yearCount * dir);
                this.toDate = DateFilterUtil.addYears(toDt, yearCount * dir);
                break;
            case 4:
                int quarterMonths = 3;
                // A quarter is stepped as three months with the same helper and day arguments as
                // the month tab.
                this.fromDate = DateFilterUtil.addMonthsAndSetDay(fromDt, quarterMonths * dir, 1);
                this.toDate = DateFilterUtil.addMonthsAndSetDay(toDt, quarterMonths * dir, -1);
                break;
            case 5:
                // Steps by the range length: a range whose ends are 2 days apart moves by 3 days,
                // to the days right after it. A tab outside 0 to 5 leaves the dates unchanged.
                int rangeDays = DateFilterUtil.getDaysBetween(fromDt, toDt) + 1;
                this.fromDate = DateFilterUtil.addDays(fromDt, rangeDays * dir);
                this.toDate = DateFilterUtil.addDays(toDt, rangeDays * dir);
                break;
        }
    }

    @Override
    public void setChartVisible(boolean v) {
        filterView.setWebViewVisible(v);
    }

    @Override
    public void onNextClicked() {
        this.stepDateRange(false);
    }

    @Override
    public void onPreviousClicked() {
        this.stepDateRange(true);
    }

    @Override
    public void onDateClicked() {
        this.openDateFilterActivity();
    }

    public int getTabOption() {
        return this.tabOption;
    }

    public String getDateLabel() {
        // The month tab, except option 51, shows a month and year and the year tab shows only a
        // year. These branches parse fromDate before the default below, so they rely on reload
        // having already set it.
        if (this.tab == 2 && this.tabOption != 51)
            return DateFilterUtil.formatMonthYear(DateFilterUtil.parseDate(this.fromDate));
        if (this.tab == 3)
            return DateFilterUtil.formatYear(DateFilterUtil.parseDate(this.fromDate));
        // Side effect: a null fromDate is filled with today here, so the label never shows null.
        if (fromDate == null) {
            fromDate = DateFilterUtil.getToday();
            toDate = fromDate;
        }
        String dateLabel = this.fromDate + " - " + this.toDate;
        // A one-day range shows a single date instead of "from - to".
        if (this.fromDate.equalsIgnoreCase(this.toDate)) return this.fromDate;
        else return dateLabel;
    }

    public int getTab() {
        return this.tab;
    }

    /**
     * Maps tab and option to dates counted from today. An option not listed for tabs 0 to 2 leaves
     * both ends null, and reload then resets them to today through initDefaultDates. Tabs 3 and 4
     * use the previous year or quarter for any option other than 44 or 68.
     */
    private void resolveDateRange(int tab, int tabOption, int dateValue) {
        String from = null, to = null;
        switch (tab) {
            case 0:
                if (tabOption == 22) {
                    from = DateFilterUtil.getToday();
                    to = DateFilterUtil.getToday();
                } else if (tabOption == 25) {
                    from = DateFilterUtil.getYesterday();
                    to = DateFilterUtil.getYesterday();
                } else if (tabOption == 49) {
                    from = DateFilterUtil.getDaysAgo(dateValue);
                    to = DateFilterUtil.getToday();
                }
                break;
            case 1:
                if (tabOption == 31) {
                    from = DateFilterUtil.getCurrentWeekStart();
                    to = DateFilterUtil.getNextWeekStart();
                } else if (tabOption == 30) {
                    from = DateFilterUtil.getPreviousWeekStart();
                    to = DateFilterUtil.getPreviousWeekEnd();
                } else if (tabOption == 50) {
                    from = DateFilterUtil.getWeekStartWeeksAgo(dateValue);
                    to = DateFilterUtil.getNextWeekStart();
                }
                break;
            case 2:
                if (tabOption == 28) {
                    from = DateFilterUtil.getMonthStart();
                    to = DateFilterUtil.getMonthEnd();
                } else if (tabOption == 27) {
                    from = DateFilterUtil.getPreviousMonthStart();
                    to = DateFilterUtil.getPreviousMonthEnd();
                } else if (tabOption == 51) {
                    from = DateFilterUtil.getMonthStartMonthsAgo(dateValue);
                    to = DateFilterUtil.getMonthEnd();
                } else if (tabOption == 66) {
                    from = DateFilterUtil.getMonthStart();
                    to = DateFilterUtil.getYesterday();
                }
                break;
            case 3:
                if (tabOption == 44) {
                    from = DateFilterUtil.getYearStart();
                    to = DateFilterUtil.getYearEnd();
                } else {
                    from = DateFilterUtil.getPreviousYearStart();
                    to = DateFilterUtil.getPreviousYearEnd();
                }
                break;
            case 4:
                if (tabOption == 68) {
                    from = DateFilterUtil.getQuarterStart();
                    to = DateFilterUtil.getQuarterEnd();
                } else {
                    from = DateFilterUtil.getPreviousQuarterStart();
                    to = DateFilterUtil.getPreviousQuarterEnd();
                }
                break;
            case 5:
                // a custom range keeps the current dates
                return;
        }
        this.fromDate = from;
        this.toDate = to;
    }

    @Override
    public void loadDateRange(String from, String to, int tab, int tabOption, String liveReportUrl) {
        // A non-empty from is used as given; otherwise the dates are recomputed from the new tab
        // and option using the stored dateValue.
        if (from != null && from.length() != 0) {
            // reload replaces this text with getDateLabel, which uses " - " as the separator.
            String dateText = from + "-" + to;
            if (from.equalsIgnoreCase(to)) dateText = from;
            filterView.setDateTxt(dateText);
            this.fromDate = from;
            this.toDate = to;
        } else {
            resolveDateRange(tab, tabOption, dateValue);
        }
        // Set before reload so that getDateLabel and any later shift use the new tab.
        this.tab = tab;
        this.tabOption = tabOption;
        Log.d("AlarmReportCardImpl", "Loading URL --> " + liveReportUrl);
        this.reload(false, liveReportUrl);
    }

    /**
     * restoreSaved recomputes the dates from the saved tab; false only fills in dates that are
     * missing.
     */
    public void reload(boolean restoreSaved, String liveReportUrl) {
        if (restoreSaved) {
            restoreSavedTab();
        } else {
            initDefaultDates();
        }

        String dateText = getDateLabel();
        filterView.setDateTxt(dateText);
        updateFilterState();

        // Without a network only a message is shown: the label still updates, but no page is
        // loaded.
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(fragment.getActivity());
        } else {
            if (liveReportUrl != null) {
                // Clicks stay off until DateFilterWebViewClient.onPageFinished enables them, so
                // the range cannot change while a page loads. A null URL leaves the click state as
                // it is.
                filterView.disableClicks();
                filterView.loadUrl(liveReportUrl);
            }
        }

    }

}
