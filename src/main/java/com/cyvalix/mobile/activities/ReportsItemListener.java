/*
 * Turns a click on a report row into ShowReportsListActivity.openReport, looking the report up by
 * position in the activity's reportsList rather than using the clicked object.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.ReportsList;

class ReportsItemListener implements ItemClickListener {

    final ShowReportsListActivity activity;

    ReportsItemListener(ShowReportsListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(Object object, int position, int viewId) {
        ReportsList reportsList = activity.reportsList.get(position);
        activity.openReport(reportsList);
    }
}
