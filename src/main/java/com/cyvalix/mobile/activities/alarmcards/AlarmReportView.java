/*
 * Contract for the report card: one call supplies both the causes and the solutions texts.
 */
package com.cyvalix.mobile.activities.alarmcards;

import com.cyvalix.mobile.common.BaseView;

public interface AlarmReportView extends BaseView<AlarmReportView.ReportListener> {

    void setReport(String possibleCauses, String solution);

    interface ReportListener {
    }
}
