/*
 * Supplies day cells for a calendar grid. Each cell shows the date's day number; dates outside the
 * displayed month are grey, today is bold, a day with an event gets a coloured icon, and the
 * selected date is drawn white on a circle. The dates, the displayed month and the events come
 * from the constructor, while setEvents and setSelectedDate change state and redraw. In week mode
 * only the first seven dates are shown. getRangeStart and getRangeEnd return the span from the
 * start of the first date to the end of the last one.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.modelClasses.CalendarEvents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDayAdapter extends ArrayAdapter {

    private List<Date> dates;

    /**
     * The constructor replaces this empty list with the caller's list, so setEvents later writes
     * into the caller's list object.
     */
    private List<CalendarEvents> events = new ArrayList<>();

    private LayoutInflater inflater;

    private Calendar currentMonth;

    private Calendar today;

    /**
     * Empty by default, so every event icon takes the accent colour until
     * setEventType("attendance_calendar") switches to status colours.
     */
    private String eventType = "";

    /**
     * Static, so all instances share one mode and the most recent constructor call sets it.
     */
    public static boolean isMonthMode = true;

    private Calendar selectedDate;

    /**
     * The selected day's TextView, recorded during getView.
     */
    private TextView selectedDayView;

    public CalendarDayAdapter(@NonNull Context context, List<Date> days, Calendar currentMonth, List<CalendarEvents> events, boolean isMonth) {
        super(context, R.layout.calendar_view_day);

        this.dates = days;
        this.currentMonth = currentMonth;
        this.events = events;
        this.inflater = LayoutInflater.from(context);
        this.today = Calendar.getInstance();
        isMonthMode = isMonth;
    }

    public void setEvents( List<CalendarEvents> events) {
        // Clears and refills the existing list instead of replacing it.
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    public Calendar getRangeEnd() {
        Calendar rangeEnd = null;

        if (dates != null && dates.size() > 0) {
            rangeEnd = Calendar.getInstance();
            // The last date is set to 23:59:59.999 so that the range covers the whole day; the
            // result is null when there are no dates.
            rangeEnd.setTime(dates.get(dates.size() - 1));
            rangeEnd.set(Calendar.HOUR_OF_DAY, 23);
            rangeEnd.set(Calendar.MINUTE, 59);
            rangeEnd.set(Calendar.SECOND, 59);
            rangeEnd.set(Calendar.MILLISECOND, 999);
        }

        return rangeEnd;
    }

    public Calendar getRangeStart() {
        Calendar rangeStart = null;

        if (dates != null && dates.size() > 0) {
            rangeStart = Calendar.getInstance();
            // The first date is moved to 00:00:00.000; for example, a first date on the 28th at
            // 15:00 gives the 28th at midnight.
            rangeStart.setTime(dates.get(0));
            rangeStart.set(Calendar.HOUR_OF_DAY, 0);
            rangeStart.set(Calendar.MINUTE, 0);
            rangeStart.set(Calendar.SECOND, 0);
            rangeStart.set(Calendar.MILLISECOND, 0);
        }

        return rangeStart;
    }

    public TextView getSelectedDayView() {
        return selectedDayView;
    }

    @Override
    public int getCount() {
        // Week mode always reports 7 cells, so dates needs at least seven entries for the lookup
        // in getView.
        if (!isMonthMode ) { return 7; }
        return dates.size();
    }

    @Override
    public Object getItem(int i) {
        return dates.get(i);
    }

    @Override
    public int getPosition(@Nullable Object item) {
        return dates.indexOf(item);
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup parent) {
        Date date = dates.get(i);
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(date.getTime());

        // Day, month and year are compared field by field below, so the time of day never affects
        // a match.
        int day = dateCalendar.get(Calendar.DAY_OF_MONTH);
        int month = dateCalendar.get(Calendar.MONTH);
        int year = dateCalendar.get(Calendar.YEAR);

        int currentDisplayingMonth = currentMonth.get(Calendar.MONTH);
        int currentDisplayingYear = currentMonth.get(Calendar.YEAR);

        // A recycled cell is reused when one is given, which is why the text colour, icon,
        // background and typeface are all set again below.
        view = (view == null) ? inflater.inflate(R.layout.calendar_view_day, parent, false) : view;

        TextView days = view.findViewById(R.id.dayLabel);
        days.setText(String.valueOf(day));

        boolean isSameMonth = month == currentDisplayingMonth && year == currentDisplayingYear;

        if (isSameMonth) {
            days.setTextColor(Color.BLACK);
        } else {
            days.setTextColor(Color.GRAY);
        }

        ImageView icon = view.findViewById(R.id.dayIcon);
        // The icon is hidden first so that a reused cell doesn't keep the icon of an earlier day.
        icon.setVisibility(View.GONE);
        Calendar eventCalendar = Calendar.getInstance();

        // Only the first event on the same day sets the icon colour, because the loop breaks on
        // that match.
        for (int idx = 0; idx < events.size(); idx++) {
            eventCalendar.setTimeInMillis(events.get(idx).getTime());
            boolean isSameDay = day == eventCalendar.get(Calendar.DAY_OF_MONTH) && month == eventCalendar.get(Calendar.MONTH) && year == eventCalendar.get(Calendar.YEAR);

            if (isSameDay) {
                icon.setVisibility(View.VISIBLE);
                if (eventType.equalsIgnoreCase("attendance_calendar")) {
                    // Status matching ignores case. "present" gets one colour, holiday, leave and
                    // weekend share another, and absent has its own; any other status leaves the
                    // filter unchanged.
                    if (events.get(idx).getStatus().equalsIgnoreCase("present")) {
                        icon.setColorFilter(getContext().getResources().getColor(R.color.present));
                    } else if (events.get(idx).getStatus().equalsIgnoreCase("holiday")
                            || events.get(idx).getStatus().equalsIgnoreCase("leave")
                            || events.get(idx).getStatus().equalsIgnoreCase("weekend")) {
                        icon.setColorFilter(getContext().getResources().getColor(R.color.weekend));
                    } else if (events.get(idx).getStatus().equalsIgnoreCase("absent")) {
                        icon.setColorFilter(getContext().getResources().getColor(R.color.absent));
                    }
                } else {
                    icon.setColorFilter(getContext().getResources().getColor(R.color.colorAccent));
                }
                break;
            }
        }

        // The background is reset to transparent so that only the selected cell keeps the circle.
        days.setBackground(getContext().getResources().getDrawable(android.R.drawable.screen_background_light_transparent));

        if (DateFilterUtil.isSameDay(dateCalendar, today)) {
            days.setTypeface(null, Typeface.BOLD);
        } else {
            days.setTypeface(null, Typeface.NORMAL);
        }

        // The selection colours override the grey or black set above, and the TextView is recorded
        // so getSelectedDayView can return it.
        if (DateFilterUtil.isSameDay(dateCalendar, selectedDate)) {
            days.setTextColor(getContext().getResources().getColor(R.color.white));
            days.setBackground(getContext().getResources().getDrawable(R.drawable.circle));
            setSelectedDayView(days);
        }

        return view;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Calendar getCurrentMonth() {
        // Returns a clone, so callers can't change the adapter's displayed month.
        return (Calendar) currentMonth.clone();
    }

    public void setSelectedDayView(TextView selectedDayView) {
        this.selectedDayView = selectedDayView;
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        // Redraws every cell, so the old selection loses its circle and the new one gains it.
        notifyDataSetChanged();
    }
}
