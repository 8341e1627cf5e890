/*
 * Builds the alarm card of an asset screen: the constructor inflates its layout, finds the time,
 * content, message and icon views, and tints the alarm icon once with the reddot colour. Callers
 * then fill in the time and text with showAlarm. The listener type is Object, so the card raises
 * no typed events.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.util.AppUtils;

public class AlarmCard extends BaseListenableView<Object> implements AlarmCardView {

    TextView timeText;
    TextView alarmContentText;
    TextView messageLabel;
    ImageView alarmImg;

    public AlarmCard(LayoutInflater inflater, ViewGroup parent, Activity activity) {

        view = inflater.inflate(R.layout.asset_common_alarm_card_layout, parent, false);

        timeText = (TextView) findView(R.id.time_tv);
        alarmContentText = (TextView) findView(R.id.alarmContentTxt);
        messageLabel = (TextView) findView(R.id.msg_lbl);
        alarmImg = (ImageView) findView(R.id.alarmImg);

        int alarmColor = getContext().getResources().getColor(R.color.reddot);
        // SRC_ATOP paints the colour only over the icon's non-transparent pixels, so the icon
        // keeps its shape and takes on the new colour.
        PorterDuffColorFilter android = new PorterDuffColorFilter(alarmColor, PorterDuff.Mode.SRC_ATOP);
        Drawable icon = getContext().getResources().getDrawable(R.drawable.ic_alarm_icon_asset);
        icon.setColorFilter(android);
        alarmImg.setImageDrawable(icon);
    }

    @Override
    public void showAlarm(long time, String content) {

        // Zero is shown as a fixed string instead of being formatted. Any other value is in
        // seconds, so 90 becomes 90000 ms before it goes to the AppUtils formatter.
        if (time == 0) {
            timeText.setText("00:00 Hrs");
        } else {
            // time is in seconds
            timeText.setText(AppUtils.getTimeInDDHHMM(time * 1000));
        }
        alarmContentText.setText(content);
    }
}
