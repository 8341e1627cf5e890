/*
 * Fills an acknowledgement card from an Alarm. setAlarm shows the card and its top section only
 * when the alarm is acknowledged. It looks up the acknowledging user's name by id through the
 * shared DbHelper and gets the relative acknowledgement time from a CyvalixUtil built with the
 * activity. CyvalixUtil helpers fed with that name set the avatar text and its background colour.
 * A null or unacknowledged alarm collapses the top section.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

public class AlarmAckCard extends BaseListenableView<AlarmAckView.AckListener> implements AlarmAckView {

    ProgressBar progressBar;
    View ackCard, topLayout;
    TextView userAvatar, ackName, ackTime;

    private String emptyValue = "---", idPrefix = "#ID";
    String dateFormat, title;

    CyvalixUtil util;
    DbHelper userUtil;
    Alarm alarm;

    public AlarmAckCard(LayoutInflater inflater, ViewGroup container, Activity context, String title) {
        this.view = inflater.inflate(R.layout.alarm_ack_card_layout, container, false);

        progressBar = findView(R.id.progressBar);
        ackCard = findView(R.id.ackCard);
        topLayout = findView(R.id.top);
        userAvatar = findView(R.id.userAvatar);
        ackName = findView(R.id.ackName);
        ackTime = findView(R.id.ackTime);

        this.title = title;
        util = new CyvalixUtil(context);
        userUtil = DbHelper.INSTANCE;
        dateFormat = "dd MMM yyyy hh:mm aaa";

    }

    @Override
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
        // A null alarm takes the else branch, so callers may pass null to clear the card; ackCard
        // itself is only made visible here, never hidden.
        if (alarm != null && alarm.isAcknowledged()) {
            ackCard.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            long acknowledgedById = alarm.getAcknowledgedById();
            String ackUserName = userUtil.getUserById(acknowledgedById);
            String by = getString(R.string.by);
            String alarmAckTime = util.DateDifferenceFromNow(alarm.getAcknowledgedTime());
            ackTime.setText(alarmAckTime);
            // Recolours the avatar's existing background drawable in place, so the layout must
            // give userAvatar a GradientDrawable background or this cast throws.
            GradientDrawable shape = (GradientDrawable) userAvatar.getBackground();

            // The lookup may return null or the literal text "null"; both fall back to the label
            // "Unknown" for the name, avatar text and colour.
            if (ackUserName == null || ackUserName.equals("null")) {
                ackName.setText(by + " " + "Unknown");
                userAvatar.setText(CyvalixUtil.GetTrimmedUserName("Unknown"));
                shape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor("Unknown")));
            } else {
                shape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(ackUserName)));
                userAvatar.setText(CyvalixUtil.GetTrimmedUserName(ackUserName));
                shape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(ackUserName)));
                ackName.setText(by + " " + ackUserName);
            }

        } else {
            topLayout.setVisibility(View.GONE);
        }
    }
}
