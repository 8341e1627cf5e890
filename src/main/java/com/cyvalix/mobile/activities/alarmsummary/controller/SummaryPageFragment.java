package com.cyvalix.mobile.activities.alarmsummary.controller;

/**
 * A page of the alarm summary pager that is told when it becomes the selected page.
 */
public interface SummaryPageFragment {

    void onPageVisible();
}
