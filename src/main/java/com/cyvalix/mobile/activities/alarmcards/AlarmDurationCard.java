/*
 * Shows how long an alarm has lasted in a Chronometer. setDuration records whether the alarm is
 * active and renders the given milliseconds once. For an active alarm it also backdates the
 * chronometer base and installs a DurationTickListener, which reformats the growing elapsed time
 * through formatElapsed on each tick. startTimer only runs after setDuration has marked the alarm
 * active, and isTimerRunning makes repeated start or stop calls do nothing.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.util.CyvalixUtil;

public class AlarmDurationCard extends BaseListenableView<Object> implements AlarmDurationView {

    boolean isActive = false, unitLabelsSet = false;
    ProgressBar progressBar;
    private boolean isTimerRunning = false;

    Chronometer timer;
    TextView hrsLabel, minLabel, secLabel;

    String dateFormat;

    String daysText, hrsText, minutesText, secondsText;
    CyvalixUtil util;

    public AlarmDurationCard(LayoutInflater inflater, ViewGroup container, Activity context) {
        this.view = inflater.inflate(R.layout.alarm_duration_card_layout, container, false);

        progressBar = findView(R.id.progressBar);

        timer = findView(R.id.timer);
        hrsLabel = findView(R.id.hrsLbl);
        minLabel = findView(R.id.minLbl);
        secLabel = findView(R.id.secLbl);

        util = new CyvalixUtil(context);
        dateFormat = "dd MMM yyyy hh:mm aaa";

        daysText = getString(R.string.days);
        hrsText = getString(R.string.hrs);
        minutesText = getString(R.string.minutes);
        secondsText = getString(R.string.seconds);

    }

    /**
     * Splits milliseconds into day, hour, minute and second parts. For example, 93784000 ms gives
     * 93784 s, which is 4 s, 3 min, 2 h and 1 day, rendered as "   1 : 02 : 03".
     */
    final String formatElapsed(long elapsedMillis) {
        long totalSecond = elapsedMillis / 1000;
        long second = totalSecond % 60;
        long minute = (totalSecond / 60) % 60;
        long hour = (totalSecond / 3600) % 24;
        long day = totalSecond / 3600 / 24;

        String counterText = "   " + String.format("%02d", hour) + " : " + String.format("%02d", minute) + " : " + String.format("%02d", second);

        // Past one day the card shows days : hours : minutes and relabels the units
        if (day > 0) {
            counterText = "   " + day + " : " + String.format("%02d", hour) + " : " + String.format("%02d", minute);
            // The relabelling runs once per card because unitLabelsSet is never cleared, so the
            // labels keep the day layout even if a later duration is under a day.
            if (!unitLabelsSet) {
                hrsLabel.setText(daysText);
                minLabel.setText(hrsText);
                secLabel.setText(minutesText);
                unitLabelsSet = true;
            }
        }

        return counterText;
    }

    private void updateTimer(long duration) {
        String timeText = formatElapsed(duration);
        timer.setText(timeText);

        if (isActive) {
            timer.setOnChronometerTickListener(new DurationTickListener(this));
            // Setting the base to now minus duration makes the tick listener's elapsed value start
            // at duration and grow from there.
            timer.setBase(SystemClock.elapsedRealtime() - duration);
        }

        timer.clearFocus();
    }

    @Override
    public void stopTimer() {
        if (timer != null && isTimerRunning) {
            timer.stop();
            isTimerRunning = false;
        }
    }

    @Override
    public void setDuration(long duration, boolean isActive) {
        this.isActive = isActive;

        // Negative durations leave the display unchanged, though the active flag above is still
        // updated.
        if (duration > -1) {
            updateTimer(duration);
        }
    }

    @Override
    public void startTimer() {
        if (timer != null && isActive && !isTimerRunning) {
            timer.start();
            isTimerRunning = true;
        }
    }
}
