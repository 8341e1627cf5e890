/*
 * Opens the report at the clicked position. The position indexes fragment.reports, so that list
 * must follow the adapter's order; the item passed in is ignored.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Reports;

class ReportItemClickCallback implements ItemClickListener {
    final ReportsFragment fragment;

    ReportItemClickCallback(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Object item, int data, int id) {
        Reports mReports = fragment.reports.get(data);
        fragment.openReport(mReports);
    }
}
