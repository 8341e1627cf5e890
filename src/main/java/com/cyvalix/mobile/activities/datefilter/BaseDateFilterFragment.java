/*
 * Fragment base that shows a date range in a header and lets the user step it backward or forward
 * with arrow buttons. Below the header, a WebView shows the URL that the subclass supplies. The
 * range lives in tabType, tabOption, fromDate, toDate and dateValue; setDates or a result from
 * DateFilterActivity sets them, applyDefaults turns a type and preset into concrete dates, and
 * refresh redraws the label, updates the next arrow and reloads the page. onCreateView must run
 * before refresh, reloadData or loadUrl, because they use the views it looks up. Graph period and
 * aggregation come back from GraphFilterActivity and only trigger a reload.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.AppUtils;

import java.util.Date;

public abstract class BaseDateFilterFragment extends LocaleFragment {

    private String logTag = this.getClass().getSimpleName();

    /**
     * Range granularity read by shiftDates, applyDefaults and getDateRangeText: type 0 uses single
     * days, 1 week starts, 2 month bounds, 3 year bounds, 4 quarter bounds with three-month steps,
     * and 5 a custom range left as set.
     */
    private int tabType = 0;
    /**
     * Preset within the tab type; 22 with type 0 is the starting state that applyDefaults maps to
     * today, and 49, 50 and 51 are the presets whose count is kept in dateValue.
     */
    private int tabOption = 22;
    /**
     * Read only in onCreateView, so it must be set before the view is created to hide the date
     * card.
     */
    private boolean hideCard = false;
    /**
     * Passed on to both filter screens as hide_data_aggregation.
     */
    private boolean hideAggregation = false;
    /**
     * Range ends as strings that DateFilterUtil.parseDate reads back; null until setDates, a
     * filter result or refresh fills them.
     */
    private String fromDate = null;
    private String toDate = null;
    /**
     * Count of days, weeks or months for presets 49, 50 and 51 respectively; -1 when unset.
     */
    private int dateValue = -1;

    private TextView dateLabel;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView filterButton;
    ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private WebView webView;

    /**
     * Both stay -1 until a filter screen returns values in onActivityResult, and both are sent
     * back out with each launch.
     */
    private int graphPeriod = -1;
    int graphAggr = -1;

    /**
     * Subclass hooks: getUrl gives the page to show (null skips loading), createHeaderView gives
     * an optional view for the header layout, and setupViews runs inside onCreateView once the
     * refresh layout and WebView are found.
     */
    public abstract String getUrl();
    public abstract View createHeaderView();
    public abstract void setupViews();

    public int getDateValue() {
        return dateValue;
    }

    /**
     * Set to true by arrow navigation and back to false when a date filter result is applied.
     */
    private boolean userChanged = false;

    public int getTabType() {
        return tabType;
    }

    public int getGraphPeriod() {
        return graphPeriod;
    }

    /**
     * Month tabs (except preset 51) show only the month and year of fromDate, and year tabs only
     * its year. Other cases show one date when both ends match, ignoring case, or "from - to"
     * otherwise. If that fallback is reached with no fromDate, both ends are first set to today as
     * a side effect.
     */
    public String getDateRangeText() {
        if ((tabType == 2) && (tabOption != 51)) {
            return DateFilterUtil.formatMonthYear(DateFilterUtil.parseDate(fromDate));
        } else if (tabType == 3) {
            return DateFilterUtil.formatYear(DateFilterUtil.parseDate(fromDate));
        }

        if (fromDate == null) {
            fromDate = DateFilterUtil.getToday();
            toDate = fromDate;
        }
        if (fromDate.equalsIgnoreCase(toDate)) {
            return fromDate;
        } else {
            return fromDate + " - " + toDate;
        }
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public SwipeRefreshLayout getSwipeRefresh() {
        return this.swipeRefresh;
    }

    public int getTabOption() {
        return tabOption;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isUserChanged() {
        return userChanged;
    }

    /**
     * Shared by both arrow buttons; onArrowClick tells them apart by view id.
     */
    private static class HostViewClickListener implements View.OnClickListener {

        private BaseDateFilterFragment basedateFilterFragment;

        HostViewClickListener(BaseDateFilterFragment basedateFilterFragment) {
            this.basedateFilterFragment = basedateFilterFragment;
        }

        @Override
        public void onClick(View view) {
            basedateFilterFragment.onArrowClick(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops any pull-to-refresh spinner and shows the progress bar before loading; a null URL
     * leaves the view as it is.
     */
    public void reloadData() {
        String url = getUrl();
        if (url != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            progressBar.setVisibility(View.VISIBLE);
            loadUrl(url);
        }
    }

    /**
     * With no network, shows the no-network message and hides both progress indicators instead of
     * loading. Otherwise the WebView settings and clients are set again on every call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrl(String url) {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(getActivity());
            progressBar.setVisibility(View.GONE);
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));

        Log.d(logTag, "WebViewURL = " + url);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Loading a blank page, then clearing the cache, the history and every cookie, means the
        // requested URL loads without content or session state from earlier loads.
        webView.loadUrl("about:blank");
        webView.clearCache(true);
        webView.clearHistory();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        webView.loadUrl(url);
    }

    public void setHideAggregation(boolean hide) {
        hideAggregation = hide;
    }

    public void setHideCard(boolean hide) {
        this.hideCard = hide;
    }

    /**
     * With init true, the dates are rebuilt from the current tab type and preset through
     * applyDefaults. With false, the current range is kept and today is filled in only when
     * fromDate is null. Either path ends by updating the label, the next arrow and the page.
     */
    public void refresh(boolean init) {
        if(init) {
            initDates();
        } else {
            setDefaultDatesIfNull();
        }
        dateLabel.setText(getDateRangeText());
        updateNextButton();
        reloadData();
    }

    /**
     * Disables and greys the next arrow when either end of the range falls after yesterday; for
     * example, a range ending today disables it. The button is re-enabled first so that an earlier
     * disable does not stick once the range moves back.
     */
    private void updateNextButton() {

        Date toDateVal = DateFilterUtil.parseDate(toDate);
        Date fromDateVal = DateFilterUtil.parseDate(fromDate);
        Date yesterday = DateFilterUtil.parseDate(DateFilterUtil.getYesterday());

        nextButton.setEnabled(true);
        nextButton.setColorFilter(getContext().getResources().getColor(R.color.black));
        if(toDateVal.after(yesterday) || fromDateVal.after(yesterday)) {
            nextButton.setEnabled(false);
            nextButton.setColorFilter(getContext().getResources().getColor(R.color.avatar_grey));
        }
    }

    /**
     * Opens DateFilterActivity when the date label is tapped.
     */
    private static class ViewClickListener implements View.OnClickListener {

        private BaseDateFilterFragment basedateFilterFragment;

        ViewClickListener(BaseDateFilterFragment basedateFilterFragment) {
            this.basedateFilterFragment = basedateFilterFragment;
        }

        @Override
        public void onClick(View view) {
            basedateFilterFragment.launchDateFilter();
        }
    }

    /**
     * Attached to the filter button; opens GraphFilterActivity.
     */
    private static class CancelClickListener implements View.OnClickListener {

        private BaseDateFilterFragment basedateFilterFragment;

        CancelClickListener(BaseDateFilterFragment basedateFilterFragment) {
            this.basedateFilterFragment = basedateFilterFragment;
        }

        @Override
        public void onClick(View view) {
            basedateFilterFragment.launchGraphFilter();
        }
    }

    /**
     * Any view other than prevBtn counts as forward. The shifted range is redrawn with
     * refresh(false) so that defaults do not overwrite the shift.
     */
    void onArrowClick(View view) {
        userChanged = true;
        shiftDates(view.getId() != R.id.prevBtn);
        refresh(false);
    }

    // Moves the current range one step back or forward, depending on the tab type
    private void shiftDates(boolean forward) {
        int direction = forward ? 1 : -1;
        Date fromDateVal = DateFilterUtil.parseDate(fromDate);
        Date toDateVal = DateFilterUtil.parseDate(toDate);
        // A tabType outside 0 to 5 leaves both dates unchanged.
        switch (tabType) {
            // Day tabs move one day and collapse to a single day. Preset 49 instead moves both
            // ends by dateValue days; with dateValue 7, going backward moves each end 7 days
            // earlier.
            case 0:
                fromDate = DateFilterUtil.addDays(fromDateVal, direction);
                toDate = fromDate;
                if (tabOption == 49) {
                    fromDate = DateFilterUtil.addDays(fromDateVal, dateValue * direction);
                    toDate = DateFilterUtil.addDays(toDateVal, dateValue * direction);
                }
                break;
            case 1: {
                // Preset 50 steps by the range length, which is getDaysBetween plus one, so 13
                // gives 14 days; other week presets step 7 days.
                int days = (tabOption == 50 ? DateFilterUtil.getDaysBetween(fromDateVal, toDateVal) + 1 : 7) * direction;
                fromDate = DateFilterUtil.addDays(fromDateVal, days);
                toDate = DateFilterUtil.addDays(toDateVal, days);
                break;
            }
            case 2: {
                // Preset 51 steps by dateValue months and other month presets by one; the start is
                // given day 1 and the end is passed -1 as its day.
                int months = (tabOption == 51 ? dateValue : 1) * direction;
                fromDate = DateFilterUtil.addMonthsAndSetDay(fromDateVal, months, 1);
                toDate = DateFilterUtil.addMonthsAndSetDay(toDateVal, months, -1);
                break;
            }
            case 3:
                fromDate = DateFilterUtil.addYears(fromDateVal, direction);
                toDate = DateFilterUtil.addYears(toDateVal, direction);
                break;
            case 4: {
                // Quarter tabs step three months at a time, with the same start and end day
                // arguments as months.
                int months = direction * 3;
                fromDate = DateFilterUtil.addMonthsAndSetDay(fromDateVal, months, 1);
                toDate = DateFilterUtil.addMonthsAndSetDay(toDateVal, months, -1);
                break;
            }
            case 5: {
                // Custom ranges move by getDaysBetween plus one days; with 9 between the ends, the
                // range shifts 10 days.
                int days = (DateFilterUtil.getDaysBetween(fromDateVal, toDateVal) + 1) * direction;
                fromDate = DateFilterUtil.addDays(fromDateVal, days);
                toDate = DateFilterUtil.addDays(toDateVal, days);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_common_date_filter, container, false);

        // The date label opens the full date filter screen.
        dateLabel = view.findViewById(R.id.graph_dates);
        dateLabel.setOnClickListener(new BaseDateFilterFragment.ViewClickListener(this));

        prevButton = view.findViewById(R.id.prevBtn);
        nextButton = view.findViewById(R.id.nextBtn);
        filterButton = view.findViewById(R.id.filterBtn);
        progressBar = view.findViewById(R.id.pb_df);
        progressBar.setVisibility(View.GONE);
        prevButton.setOnClickListener(new BaseDateFilterFragment.HostViewClickListener(this));
        nextButton.setOnClickListener(new BaseDateFilterFragment.HostViewClickListener(this));
        filterButton.setOnClickListener(new BaseDateFilterFragment.CancelClickListener(this));

        swipeRefresh = view.findViewById(R.id.srl_webview);
        webView = view.findViewById(R.id.graph_webview);

        // Called after swipeRefresh and webView are assigned, but before the WebView settings and
        // the header view are applied.
        this.setupViews();

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        // Remote WebView debugging is turned on only for debuggable builds on Android 4.4 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The subclass header view is added to the common header layout only when it is non-null.
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.common_df_layout);
        View headerView = this.createHeaderView();
        if(headerView != null) {
            headerLayout.addView(headerView);
        }
        if(hideCard) {
            CardView cardView = (CardView) view.findViewById(R.id.card_view_datefilter);
            cardView.setVisibility(View.GONE);
        }

        return view;
    }

    private void initDates() {

        // getTabOption and getTabType return the current fields, so this derives fromDate and
        // toDate again for the current tab, using dateValue.
        Integer option = getTabOption();
        Integer type = getTabType();

        if(type != null && option != null) {
            tabType = type;
            tabOption = option;
            applyDefaults(tabType, tabOption, dateValue);
        } else {
            tabType = 0;
            tabOption = 22;
            fromDate = DateFilterUtil.getToday();
            toDate = fromDate;
        }
    }

    /**
     * Falls back to the single-day preset for today (type 0, option 22) only when no start date
     * exists; an existing range is kept.
     */
    private void setDefaultDatesIfNull() {
        if(fromDate == null) {
            tabType = 0;
            tabOption = 22;
            fromDate = DateFilterUtil.getToday();
            toDate = fromDate;
        }
    }

    /**
     * Turns a tab type and preset into from and to strings. For example, type 2 with option 66
     * gives the month start through yesterday, and type 0 with option 49 and value 7 gives
     * getDaysAgo(7) through today. An unmatched preset in types 0 to 2, or a type outside 0 to 5,
     * sets both ends to null.
     */
    private void applyDefaults(int type, int option, int value) {
        String from = null;
        String to = null;
        switch (type) {
            case 0:
                if (option == 22) {
                    from = DateFilterUtil.getToday();
                    to = DateFilterUtil.getToday();
                }
                else if (option == 25) {
                    from = DateFilterUtil.getYesterday();
                    to = DateFilterUtil.getYesterday();
                }
                else if (option == 49) {
                    from = DateFilterUtil.getDaysAgo(value);
                    to = DateFilterUtil.getToday();
                }

                break;
            case 1:
                if (option == 31) {
                    from = DateFilterUtil.getCurrentWeekStart();
                    to = DateFilterUtil.getNextWeekStart();
                }
                else if (option == 30) {
                    from = DateFilterUtil.getPreviousWeekStart();
                    to = DateFilterUtil.getPreviousWeekEnd();
                }
                else if (option == 50) {
                    from = DateFilterUtil.getWeekStartWeeksAgo(value);
                    to = DateFilterUtil.getNextWeekStart();
                }
                break;
            case 2:
                if (option == 28) {
                    from = DateFilterUtil.getMonthStart();
                    to = DateFilterUtil.getMonthEnd();
                }
                else if (option == 27) {
                    from = DateFilterUtil.getPreviousMonthStart();
                    to = DateFilterUtil.getPreviousMonthEnd();
                }
                else if (option == 51) {
                    from = DateFilterUtil.getMonthStartMonthsAgo(value);
                    to = DateFilterUtil.getMonthEnd();
                }
                else if (option == 66) {
                    from = DateFilterUtil.getMonthStart();
                    to = DateFilterUtil.getYesterday();
                }
                break;
            // Any year preset other than 44 selects the previous year.
            case 3:
                if (option == 44) {
                    from = DateFilterUtil.getYearStart();
                    to = DateFilterUtil.getYearEnd();
                }
                else {
                    from = DateFilterUtil.getPreviousYearStart();
                    to = DateFilterUtil.getPreviousYearEnd();
                }
                break;
            // Any quarter preset other than 68 selects the previous quarter.
            case 4:
                if (option == 68) {
                    from = DateFilterUtil.getQuarterStart();
                    to = DateFilterUtil.getQuarterEnd();
                }
                else {
                    from = DateFilterUtil.getPreviousQuarterStart();
                    to = DateFilterUtil.getPreviousQuarterEnd();
                }
                break;
            // Custom ranges keep whatever dates are already set.
            case 5:
                return;
        }
        fromDate = from;
        toDate = to;
    }

    /**
     * Sends the whole filter state to DateFilterActivity under the same keys that onActivityResult
     * reads back; request code 123 pairs the launch with that handler.
     */
    final void launchDateFilter() {
        Intent intent = new Intent(getContext(), DateFilterActivity.class);
        intent.putExtra("assetReading_From", fromDate);
        intent.putExtra("assetReading_To", toDate);
        intent.putExtra("assetReading_tab", tabType);
        intent.putExtra("assetReading_tab_option", tabOption);
        intent.putExtra("date_value", dateValue);
        intent.putExtra("assetReading_graph_period", graphPeriod);
        intent.putExtra("assetReading_graph_aggr", graphAggr);
        intent.putExtra("hide_data_aggregation", hideAggregation);
        getActivity().startActivityForResult(intent, 123);
    }

    /**
     * Sends only the graph period, the aggregation and the hide flag, with request code 124.
     */
    final void launchGraphFilter() {
            Intent intent = new Intent(getContext(), GraphFilterActivity.class);
            intent.putExtra("assetReading_graph_period", graphPeriod);
            intent.putExtra("assetReading_graph_aggr", graphAggr);
            intent.putExtra("hide_data_aggregation", hideAggregation);
            getActivity().startActivityForResult(intent, 124);
    }

    /**
     * A 123 result replaces the date state, using each current value as the default for a missing
     * extra, and clears userChanged. If the returned start date is missing or empty, it is rebuilt
     * from the returned type and preset before refresh(false). A 124 result only changes the graph
     * settings and reloads, leaving the dates alone. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                userChanged = false;
                Bundle extras = data.getExtras();
                fromDate = extras.getString("assetReading_From", fromDate);
                toDate = extras.getString("assetReading_To", toDate);
                tabType = extras.getInt("assetReading_tab", tabType);
                tabOption = extras.getInt("assetReading_tab_option", tabOption);
                dateValue = extras.getInt("date_value", dateValue);
                graphPeriod = extras.getInt("assetReading_graph_period", graphPeriod);
                graphAggr = extras.getInt("assetReading_graph_aggr", graphAggr);
                if (fromDate == null || (fromDate.length() == 0)) {
                    applyDefaults(tabType, tabOption, dateValue);
                }
                refresh(false);
            }
        }  else if (requestCode == 124) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                graphPeriod = extras.getInt("assetReading_graph_period", graphPeriod);
                graphAggr = extras.getInt("assetReading_graph_aggr", graphAggr);
                reloadData();
            }
        }
    }

    /**
     * For custom presets (20, and 62 to 67 except 66), from and to hold numeric timestamps that
     * are formatted into date strings. For 49, 50 and 51, from holds the count stored in
     * dateValue. Any non-empty from must parse as a long, because it is also passed to
     * getTabTypeFor. An empty from resets to today with preset 22 and leaves tabType unchanged.
     * For example, option 50 with from "4" gives dateValue 4 and tabType 1.
     */
    public void setDates(String from, String to, int option) {
        tabOption = option;
        if ((option != 66) && (((option >= 62) && (option <= 67)) || (option == 20))) {
            if ((from != null) && (to != null) && (from.length() > 0) && (to.length() > 0)) {
                long fromDate = Long.parseLong(from);
                long toDate = Long.parseLong(to);
                this.fromDate = DateFilterUtil.formatDate(fromDate);
                this.toDate = DateFilterUtil.formatDate(toDate);
            }
        } else if (((tabOption == 49) || (tabOption == 50) || (tabOption == 51))
                && !AppUtils.INSTANCE.isEmptyString(from)) {
            dateValue = Integer.parseInt(from);
        }
        if (AppUtils.INSTANCE.isEmptyString(from)) {
            fromDate = DateFilterUtil.getToday();
            toDate = fromDate;
            tabOption = 22;
        } else {
            tabType = getTabTypeFor(option, Long.parseLong(from));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Default graph period per tab type: 0 for day and quarter, 12 for week and month, 10 for
     * year. For custom, DateFilterHelper derives it from the inclusive day count between from and
     * to, which are read only in that case. Any other type gives 0.
     */
    public static int getPeriodFor(int type, String from, String to) {

        int calculatedPeriod = 0;
        switch (type) {
            case 0:
                calculatedPeriod = 0;
                break;
            case 1:
                calculatedPeriod = 12;
                break;
            case 2:
                calculatedPeriod = 12;
                break;
            case 3:
                calculatedPeriod = 10;
                break;
            case 4:
                calculatedPeriod = 0;
                break;
            case 5:
                int totalDays = DateFilterUtil.countDaysInclusive(DateFilterUtil.parseDate(from), DateFilterUtil.parseDate(to));
                calculatedPeriod = DateFilterHelper.getPeriodForDays(totalDays);
                break;
        }
        return calculatedPeriod;
    }

    /**
     * Maps a preset to the tab type that applyDefaults and shiftDates expect for it; presets not
     * listed give 0.
     */
    private int getTabTypeFor(int option, long diff) {
        int type = 0;
        switch (option) {
            case 22:
            case 25:
                type = 0;
                break;
            case 30:
            case 31:
                type = 1;
                break;
            case 27:
            case 28:
                type = 2;
                break;
            case 44:
            case 45:
                type = 3;
                break;
            case 68:
            case 69:
                type = 4;
                break;
            case 20:
            case 62:
            case 63:
            case 64:
            case 65:
            case 67:
                type = 5;
                break;
            case 66:
                type = 2;
                break;
            case 49:
                type = 0;
                break;
            case 50:
                type = 1;
                break;
            case 51:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * Maps positions 0 to 4 to presets 62, 63, 64, 65 and 67; any other index gives 20. All of
     * these are presets that setDates treats as timestamp ranges.
     */
    public static int getOptionForIndex(int index) {
        int option = 0;
        switch (index) {
            case 0:
                option = 62;
                break;
            case 1:
                option = 63;
                break;
            case 2:
                option = 64;
                break;
            case 3:
                option = 65;
                break;
            case 4:
                option = 67;
                break;
            default:
                option = 20;
        }
        return option;
    }

}
