/*
 * Fills a statistics card with the mtba and mttc durations and the occurrence counts, each current
 * and for last month. bindStats reads every value from a map keyed by SummaryKeys. It turns the
 * second counts into day/hour/minute text with formatDuration, appending the lastMonth label for
 * the last-month rows, and writes the counts as plain numbers.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.alarmsummary.controller.SummaryKeys;

import java.util.HashMap;

public class AlarmMttcCard extends BaseListenableView<AlarmStatsView.StatsListener> implements AlarmStatsView {

    TextView mtboTimeText, mtboLastMonthText, mttcText, mttcLastMonthText, occurrenceCountText, occurrenceLastMonthText;

    String timeFormat;

    public AlarmMttcCard(LayoutInflater inflater, ViewGroup container, Activity context) {
        this.view = inflater.inflate(R.layout.alarm_mttc_card_layout, container, false);

        mtboTimeText = findView(R.id.mtboTime);
        mtboLastMonthText = findView(R.id.mtboLastMonth);
        mttcText = findView(R.id.mttc);
        mttcLastMonthText = findView(R.id.mttcLastMonth);
        occurrenceCountText = findView(R.id.noOfOccTxt);
        occurrenceLastMonthText = findView(R.id.noOfOccLastMonthTxt);

        timeFormat = "%02d:%02d";
    }

    /**
     * Whole days are shown with hours, otherwise hours with minutes, and the smaller unit is
     * dropped. Zero parts print as "00" and nonzero parts are not padded. For example, 90061 s is
     * 25 h, giving 1 day and 1 hour; 5400 s gives 0 days, 1 hour and 30 minutes, so it shows hours
     * and minutes.
     */
    private String formatDuration(long timeInSeconds, String lastMonthText) {
        long hours = timeInSeconds / 3600;
        long days = hours / 24;
        long remainingHours = hours % 24;
        long minute = (timeInSeconds / 60) % 60;

        String dayText = getString(R.string.days);
        String hrsText = getString(R.string.hrs);
        String minText = getString(R.string.mins);

        // The singular labels apply at a value of 0 or 1.
        if (days <= 1) {
            dayText = getString(R.string.day);
        }

        if (minute <= 1) {
            minText = getString(R.string.min);
        }

        String lastFollowedWith = lastMonthText;

        String dayValue = "00";
        String hourValue = "00";
        String minValue = "00";

        if (days > 0) {
            dayValue = String.valueOf(days);
        }

        // hours is the total, so hourValue stays "00" only below one hour; at exactly 24 h it
        // prints "0" beside 1 day.
        if (hours > 0) {
            hourValue = String.valueOf(remainingHours);
        }

        if (minute > 0) {
            minValue = String.valueOf(minute);
        }

        String durationText = dayValue + ":" + hourValue + " " + lastFollowedWith;

        if (days > 0) {
            durationText = dayValue + " " + dayText + " " + hourValue + " " + hrsText + " " + lastFollowedWith;
        } else {
            durationText = hourValue + " " + hrsText + " " + minValue + " " + minText + " " + lastFollowedWith;
        }

        return durationText;
    }

    @Override
    public void bindStats(HashMap<String, Long> alarmStatsMap) {
        // A null map leaves the card unchanged. Within a map every duration key must be present,
        // because formatDuration takes a primitive long and unboxing a missing value throws.
        if (alarmStatsMap != null) {

            Long mtbo = alarmStatsMap.get(SummaryKeys.mtbaKey);
            String durationText = formatDuration(mtbo, "");
            mtboTimeText.setText(durationText);

            mtbo = alarmStatsMap.get(SummaryKeys.mtbaLastMonthKey);
            durationText = formatDuration(mtbo, getString(R.string.lastMonth));
            mtboLastMonthText.setText(durationText);

            Long mttc = alarmStatsMap.get(SummaryKeys.mttcKey);
            durationText = formatDuration(mttc, "");
            mttcText.setText(durationText);

            mttc = alarmStatsMap.get(SummaryKeys.mttcLastMonthKey);
            durationText = formatDuration(mttc, getString(R.string.lastMonth));
            mttcLastMonthText.setText(durationText);

            Long occurrenceCount = alarmStatsMap.get(SummaryKeys.noOfOccKey);
            // Counts are concatenated as they are, so a missing count shows as "null".
            occurrenceCountText.setText(occurrenceCount + "");

            occurrenceCount = alarmStatsMap.get(SummaryKeys.noOfOccLastMonthKey);
            String occLastMonthText = occurrenceCount + " " + getString(R.string.lastMonth);
            occurrenceLastMonthText.setText(occLastMonthText);
        }
    }
}
