/*
 * Inflates a card that shows the work order linked to an alarm. setAlarm reads the work order id
 * from the alarm, looks the order up through DbHelper, and fills in the id text, a priority colour
 * on the priority image's background and the formatted created time. When there is no linked
 * order, the top row is hidden. One click listener holding the key passed to the constructor is
 * shared by the go-to button, its image and the whole card.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

public class WoCard extends BaseListenableView<AlarmAckView.AckListener> implements AlarmAckView {

    ProgressBar progressBar;
    View goToWoButton;
    ImageView goToImage;
    ImageView priorityImage;
    View woCard;
    View topRow;
    TextView woIdText;
    TextView createdText;
    TextView timeText;
    private String unknownValue = "---";
    private String idPrefix = "#ID";
    String woKey;
    CyvalixUtil formatter;
    Alarm alarm;
    DbHelper dataHelper;
    String dateFormat;

    public WoCard(LayoutInflater inflater, ViewGroup container, Activity context, String key) {

        view = inflater.inflate(R.layout.alarm_wo_card_layout, container, false);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        goToWoButton = findView(R.id.goToWO);
        goToImage = (ImageView) findView(R.id.goToImg);
        priorityImage = (ImageView) findView(R.id.wo_priority);
        woCard = findView(R.id.woCard);
        topRow = findView(R.id.top);
        woIdText = (TextView) findView(R.id.woId);
        createdText = (TextView) findView(R.id.woCreatedTxt);
        timeText = (TextView) findView(R.id.woTime);
        woKey = key;
        WoCardClickListener woCardClickListener = new WoCardClickListener(this, key);
        goToWoButton.setOnClickListener(woCardClickListener);
        goToImage.setOnClickListener(woCardClickListener);
        woCard.setOnClickListener(woCardClickListener);
        formatter = new CyvalixUtil(context);
        dataHelper = DbHelper.INSTANCE;
        dateFormat = "dd MMM yyyy hh:mm aaa";
    }

    @Override
    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;

        // A woId of 0 or more counts as linked. A woId of -1 or a null alarm takes the else branch
        // and hides the top row.
        if (alarm != null && alarm.getWoId() > -1) {
            topRow.setVisibility(View.VISIBLE);
            long woId = alarm.getWoId();
            Workorder workorder = dataHelper.getWorkOrderById(woId);
            // The id is shown even when the lookup finds nothing; for example, woId 42 gives
            // "#ID42".
            woIdText.setText(idPrefix + woId);
            // If the order is not found locally, the priority colour and time text keep whatever
            // an earlier call set.
            if (workorder != null) {
                String priority_id = dataHelper.getTicketPriorityColorCode(workorder.getPriority_id());
                // The background must be a GradientDrawable or this cast throws; setColor changes
                // that drawable directly.
                GradientDrawable shape = (GradientDrawable) priorityImage.getBackground();

                // A short "#RGB" code is expanded before parsing, so "#FFF" becomes "#FFFFFF".
                // Longer codes are parsed as they are.
                if (priority_id != null && !priority_id.isEmpty() && !priority_id.equalsIgnoreCase("null") && !priority_id.equals("")) {
                    // A string of four or fewer characters that is not '#' plus three characters
                    // passes through the regex unchanged and goes to parseColor as is.
                    if (priority_id.length() > 4)
                        shape.setColor(Color.parseColor(priority_id));
                    else
                        shape.setColor(Color.parseColor(priority_id.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3")));

                }

                // The created time and the pattern set in the constructor are passed to
                // CyvalixUtil.DateFormatter, and its result is shown without change.
                String time = formatter.DateFormatter(workorder.getCreatedTime(), dateFormat);
                timeText.setText(time);
            }

            createdText.setText("Work order generated");
        } else {
            // Only the top row is hidden here; the id, colour and time views keep their last
            // content.
            topRow.setVisibility(View.GONE);
        }
    }

}
