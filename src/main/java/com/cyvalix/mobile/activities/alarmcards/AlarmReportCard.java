/*
 * Shows the possible causes and solutions for an alarm. The causes section starts hidden, and
 * setReport reveals it. Each row's text is filled through AppUtils.getOutputString, or that row's
 * label and text are hidden when its input is null or empty.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.util.AppUtils;

public class AlarmReportCard extends BaseListenableView<AlarmReportView.ReportListener> implements AlarmReportView {

    ProgressBar progressBar;
    TextView causesText, solutionText, causesLabel, solutionLabel;
    View showMoreLayout, causesLayout;


    public AlarmReportCard(LayoutInflater inflater, ViewGroup container, Activity context) {
        this.view = inflater.inflate(R.layout.alarm_report_card_layout, container, false);

        progressBar = findView(R.id.progressBar);
        showMoreLayout = findView(R.id.showMoreLayout);
        causesText = findView(R.id.possibleCausesTxt);
        solutionText = findView(R.id.possibleSolTxt);
        causesLabel = findView(R.id.possibleCausesLbl);
        solutionLabel = findView(R.id.possibleSolLbl);
        causesLayout = findView(R.id.causesLayout);
        // Stays hidden until setReport is called, so a card without a report shows nothing of this
        // section.
        causesLayout.setVisibility(View.GONE);
    }

    @Override
    public void setReport(String possibleCauses, String possibleSolutions) {
        causesLayout.setVisibility(View.VISIBLE);
        AppUtils.getOutputString(possibleCauses);

        // Rows hidden here are never made visible again, so a later call with text does not bring
        // them back.
        if (possibleCauses != null && possibleCauses.length() > 0) {
            causesText.setText(AppUtils.getOutputString(possibleCauses));
        } else {
            causesLabel.setVisibility(View.GONE);
            causesText.setVisibility(View.GONE);
        }

        AppUtils.getOutputString(possibleSolutions);

        if (possibleSolutions != null && possibleSolutions.length() > 0) {
            solutionText.setText(AppUtils.getOutputString(possibleSolutions));
        } else {
            solutionLabel.setVisibility(View.GONE);
            solutionText.setVisibility(View.GONE);
        }
    }
}
