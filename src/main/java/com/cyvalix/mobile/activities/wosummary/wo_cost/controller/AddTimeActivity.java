/*
 * Hosts a timer card as a full-screen activity for choosing a start time, an end time and a
 * duration, and hands the chosen values back to the caller as the activity result. onCreate reads
 * the initial times and labels from the intent extras and passes them to the card. The card then
 * calls back through the TimerListener methods. Picking a start or end opens a date and time
 * dialog seeded from that time. A submit stores startTime, endTime and duration in the result
 * intent and closes, while closing the card finishes without setting a result.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.wocost.TimerCard;
import com.cyvalix.mobile.activities.wocost.TimerContract;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.util.Calendar;
import java.util.Date;

public class AddTimeActivity extends BaseActivity implements TimerContract.TimerListener {
    TimerContract timePicker;
    /**
     * Date and time parts of the value the last dialog opened on, with the month zero-based as
     * Calendar returns it; each showTimePickerDialog call overwrites all five.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;
    /**
     * Pattern that includes the year, applied to the card only when the start and end fall in
     * different years.
     */
    String dateFormat = "MMM dd yyyy hh:mm a";

    /**
     * Only stores the result; the caller finishes the activity afterwards, as onTimerSubmitted
     * does.
     */
    private void returnResult(long startTime, long endTime, double duration) {
        Intent intent = new Intent();
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("duration", duration);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onEndTimeSelected(long time) {
        showTimePickerDialog(time, false);
    }

    @Override
    public void onTimerClosed() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        timePicker = new TimerCard(LayoutInflater.from(this), null, this);
        timePicker.registerListener(this);

        Bundle bundle = getIntent().getExtras();
        long startTime = bundle.getLong("startTime");
        long endTime = bundle.getLong("endTime");
        double duration = bundle.getDouble("duration");
        String startText = bundle.getString("toolName");
        String pickerTitle = bundle.getString("toolId");
        // The card keeps its own format unless the times cross a year boundary, e.g. a start in
        // late December and an end in early January switch the card to dateFormat.
        if (!isSameYear(startTime, endTime)) {
            timePicker.setDateFormat(dateFormat);
        }
        timePicker.setTimer(startTime, endTime, duration, startText, pickerTitle);
        View timeView = timePicker.getRootView();
        setContentView(timeView);

        // Stretches the window over the whole screen and lets it resize when the soft keyboard
        // opens, so the card's fields stay in view.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private boolean isSameYear(long startTime, long endTime) {
        // Unset (zero or negative) or out-of-order times count as the same year, so the
        // year-bearing format is chosen only for a valid span.
        if (startTime <= 0 || endTime <= 0 || startTime >= endTime) {
            return true;
        }
        Calendar time1 = Calendar.getInstance();
        Calendar time2 = Calendar.getInstance();
        time1.setTimeInMillis(startTime);
        time2.setTimeInMillis(endTime);
        if (time1.get(Calendar.YEAR) != time2.get(Calendar.YEAR)) {
            return false;
        }
        return true;
    }

    @Override
    public void onTimerSubmitted(long startTime, long endTime, double duration) {
        returnResult(startTime, endTime, duration);
        finish();
    }

    @Override
    public void onStartTimeSelected(long time) {
        showTimePickerDialog(time, true);
    }

    @Override
    public void onDurationSelected(double duration) {
        timePicker.reset();
    }

    private void showTimePickerDialog(long time, final boolean isStart) {
        long originalTime = time;
        // With no time chosen yet, the dialog starts from the current moment instead of the epoch.
        if (originalTime <= 0) {
            originalTime = System.currentTimeMillis();
        }
        Date date = new Date(originalTime);

        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.date_time_picker, null);
        TextView time_value = (TextView) dialogLayout.findViewById(R.id.time_selected);
        time_value.setTextColor(getResources().getColor(R.color.white));
        time_value.setText(CyvalixUtil.getTimeString(hour, minute));
        time_value.setOnClickListener(new TimeFieldClickListener(this, time_value));
        DatePicker datePicker = ((DatePicker) dialogLayout.findViewById(R.id.datePicker));
        // The month stays zero-based here because DatePicker.init uses the same numbering that
        // Calendar returns.
        datePicker.init(year, month, day, new DateChangeListener(this));
        builder.setView(dialogLayout);
        // OK passes the calendar, the picker and the start/end flag to DateConfirmListener; the
        // second button carries the now label and goes to TimeConfirmListener.
        builder.setPositiveButton(getResources().getString(R.string.ok), new DateConfirmListener(this, cal, datePicker, isStart));
        builder.setNegativeButton(getResources().getString(R.string.now), new TimeConfirmListener(this, isStart));
        builder.show();
    }
}
