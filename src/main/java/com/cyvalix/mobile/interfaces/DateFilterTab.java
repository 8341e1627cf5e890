package com.cyvalix.mobile.interfaces;

/**
 * A page of the date filter screen. The result of the page the user is on goes back to the caller.
 */
public interface DateFilterTab {

    /** Shows the chosen graph period and aggregation (label describes them). */
    void applyGraphSettings(String label, int graphPeriod, int graphAggregation);

    String getFromDate();

    String getToDate();

    /** Count for "last N" options (days, weeks, months), or -1. */
    int getDateValue();

    /** Index of this page: 0 day, 1 week, 2 month, 3 year, 4 quarter, 5 custom. */
    int getSelectedTab();

    /** Date operator id of the chosen option (e.g. 22 today, 49 last N days). */
    int getTabOption();
}
