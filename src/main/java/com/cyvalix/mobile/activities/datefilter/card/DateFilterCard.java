package com.cyvalix.mobile.activities.datefilter.card;

import com.cyvalix.mobile.common.BaseView;

/**
 * Date filter card with a date-range selector, previous/next buttons and a WebView chart.
 */
public interface DateFilterCard extends BaseView<DateFilterCard.DateRangeListener> {

    void setChartVisible(boolean visible);

    void loadDateRange(String fromDate, String toDate, int tab, int tabOption, String liveReportUrl);

    interface DateRangeListener {
        /**
         * Receives the shifted range and the card name after a previous or next step.
         */
        void onDateRangeChanged(String fromDate, String toDate, String cardName);
    }
}
