/*
 * Renders the main alarm details. setAlarm writes the id, severity, subject, description,
 * timestamps and rule into the inflated layout and tints the severity badge. showLoading and
 * hideLoading toggle the progress bar, and setThresholdText fills the threshold row separately.
 * Empty values are shown as "---", and both the severity text and its colour come from DbHelper's
 * lookup by severity id.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

public class AlarmDetailsCard extends BaseListenableView<Object> implements AlarmDetailsView {

    ProgressBar progressBar;
    TextView idText, stateText, nameText, contentText, lastOccurredText, reportedText, ruleText, thresholdText;

    private String emptyValue = "---", idPrefix = "#ID";
    String dateFormat;

    CyvalixUtil util;
    Alarm alarm;

    public AlarmDetailsCard(LayoutInflater inflater, ViewGroup container, Activity context) {
        this.view = inflater.inflate(R.layout.alarm_details_card_layout, container, false);

        progressBar = findView(R.id.progressBar);
        idText = findView(R.id.alarm_id);
        stateText = findView(R.id.alarm_state);
        nameText = findView(R.id.alarm_name);
        contentText = findView(R.id.alarm_content);
        lastOccurredText = findView(R.id.timeLastOccurredTxt);
        reportedText = findView(R.id.timeReportedTxt);
        ruleText = findView(R.id.ruleTxt);
        thresholdText = findView(R.id.thresholdTxt);

        util = new CyvalixUtil(context);
        dateFormat = "dd MMM yyyy hh:mm aaa";
    }

    @Override
    public void setAlarm(Alarm alarm) {
        // The alarm must be non-null, since every line below dereferences it.
        this.alarm = alarm;

        // Prefixes the numeric id, so id 42 becomes "#ID42".
        String id = idPrefix + alarm.getId();
        idText.setText(id);

        // String.valueOf turns a missing severity into the text "null" rather than throwing.
        String status = String.valueOf(DbHelper.INSTANCE.getAlarmSeverity(alarm.getSeverityid()));
        stateText.setText(status);

        nameText.setText(alarm.getSubject());

        CharSequence description = emptyValue;

        if (!AppUtils.INSTANCE.isEmptyString((alarm.getDescription()))) {
            description = alarm.getDescription();
        }

        contentText.setText(description);

        // The "last occurred" row is fed from the last created time and is always formatted. The
        // "reported" row uses the last occurred time and stays "---" unless that time is positive,
        // so a value of 0 prints "---".
        CharSequence lastOccurred = AppUtils.INSTANCE.DateFormatter(alarm.getLastCreatedTime(), "dd MMM yyyy, HH:mm");
        CharSequence lastReported = emptyValue;

        if (alarm.getLastOccurredTime() > 0) {
            lastReported = AppUtils.INSTANCE.DateFormatter(alarm.getLastOccurredTime(), "dd MMM yyyy, HH:mm");
        }

        lastOccurredText.setText(lastOccurred);
        reportedText.setText(lastReported);

        String severity = DbHelper.INSTANCE.getAlarmSeverity(alarm.getSeverityid());
        // getSeverityColor maps the severity name to a colour resource id, which is resolved and
        // painted onto the state label's background drawable in place; that background must be a
        // GradientDrawable.
        GradientDrawable bgShape = (GradientDrawable) stateText.getBackground();
        int color = CyvalixUtil.getSeverityColor(severity);
        int severityColor = getContext().getResources().getColor(color);
        bgShape.setColor(severityColor);

        ruleText.setText(alarm.getRuleName());

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setThresholdText(String thresholdText) {

        // Null or empty text shows the "---" placeholder instead.
        if (thresholdText != null && thresholdText.length() > 0) {
            this.thresholdText.setText(thresholdText);
        } else {
            this.thresholdText.setText(emptyValue);
        }
    }
}
