/*
 * Lays out a month as a grid of dates that starts on the locale's first day of the week and always
 * fills whole rows. setUpCalendar rebuilds the date list and a fresh CalendarDayAdapter over it.
 * Events and the selected day are kept in fields so they carry over to each new adapter, and they
 * are pushed straight into the current adapter when one exists. A tapped cell is looked up by its
 * position in the same date list.
 */
package com.cyvalix.mobile.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.CalendarDayAdapter;
import com.cyvalix.mobile.interfaces.CalendarChangeListener;
import com.cyvalix.mobile.modelClasses.CalendarEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month grid: a row of weekday names above whole weeks, from the week holding the first of the
 * month to the week holding its last day. Tapping a day selects it and reports it to the
 * {@link CalendarChangeListener}.
 */
public class CalendarCustomView extends LinearLayout {

    private static final int DAYS_IN_WEEK = 7;

    private final ExpandableGridView calendarGrid;
    private CalendarDayAdapter dayAdapter;
    /**
     * One entry per grid cell, in row order, so a cell's position indexes this list directly.
     */
    private final List<Date> dates = new ArrayList<>();
    /**
     * Buffers events until an adapter exists. This is the list handed to each new adapter.
     */
    private final List<CalendarEvents> events = new ArrayList<>();
    private String eventType = "";
    private Calendar selectedDay;
    private CalendarChangeListener calendarChangeListener;
    private int calendarRows;

    public CalendarCustomView(Context context) {
        this(context, null);
    }

    public CalendarCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.calendar_header_height);
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar weekDay = Calendar.getInstance();
        // Starting at the locale's first weekday, such as Sunday or Monday, keeps the header
        // columns aligned with the grid, whose rows start on that same weekday.
        weekDay.set(Calendar.DAY_OF_WEEK, weekDay.getFirstDayOfWeek());
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView dayName = new TextView(context);
            dayName.setGravity(Gravity.CENTER);
            dayName.setText(dayNameFormat.format(weekDay.getTime()));
            header.addView(dayName, new LayoutParams(0, headerHeight, 1f));
            weekDay.add(Calendar.DAY_OF_MONTH, 1);
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        calendarGrid = new ExpandableGridView(context);
        calendarGrid.setNumColumns(DAYS_IN_WEEK);
        calendarGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Expanded so the grid measures every row at full height instead of scrolling inside its
        // parent.
        calendarGrid.setExpanded(true);
        calendarGrid.setOnItemClickListener(new DayClickListener());
        addView(calendarGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCalendarChangeListener(CalendarChangeListener calendarChangeListener) {
        this.calendarChangeListener = calendarChangeListener;
    }

    /**
     * Shows the month of the given calendar.
     */
    public void setUpCalendar(Calendar month) {
        dates.clear();
        // Cloned so moving the cursor leaves the caller's calendar unchanged.
        Calendar cursor = (Calendar) month.clone();
        cursor.set(Calendar.DAY_OF_MONTH, 1);
        // lead counts the cells shown before the 1st. If the 1st is a Wednesday (4) and Sunday (1)
        // starts the week, lead is (4-1+7)%7 = 3. Adding 7 keeps the result non-negative when the
        // 1st falls earlier in the week numbering than the first weekday.
        int lead = (cursor.get(Calendar.DAY_OF_WEEK) - cursor.getFirstDayOfWeek() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        int cells = lead + month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds up to whole weeks. With lead 3 and 31 days there are 34 cells, giving (34+6)/7 =
        // 5 rows, or 35 dates starting three days before the 1st.
        calendarRows = (cells + DAYS_IN_WEEK - 1) / DAYS_IN_WEEK;
        cursor.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < calendarRows * DAYS_IN_WEEK; i++) {
            dates.add(cursor.getTime());
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayAdapter = new CalendarDayAdapter(getContext(), dates, month, events, true);
        dayAdapter.setEventType(eventType);
        // A day selected before the month changed stays marked in the new grid.
        if (selectedDay != null) {
            dayAdapter.setSelectedDate(selectedDay);
        }
        calendarGrid.setAdapter(dayAdapter);
    }

    /**
     * Marks the days that have events; status names the calendar ("wo_calendar",
     * "attendance_calendar"), which picks the marker colours.
     */
    public void updateEvents(List<CalendarEvents> calendarEvents, String status) {
        eventType = status;
        // Copied so later changes to the caller's list do not reach the grid.
        List<CalendarEvents> newEvents = calendarEvents != null ? new ArrayList<>(calendarEvents) : new ArrayList<CalendarEvents>();
        if (dayAdapter != null) {
            dayAdapter.setEventType(status);
            dayAdapter.setEvents(newEvents);
        } else {
            events.clear();
            events.addAll(newEvents);
        }
    }

    public void setSelectedDay(Calendar day) {
        selectedDay = day;
        if (dayAdapter != null) {
            dayAdapter.setSelectedDate(day);
        }
    }

    /**
     * Needs setUpCalendar first; before that call dayAdapter is null.
     */
    public Calendar getCalendarStartDayShown() {
        return dayAdapter.getRangeStart();
    }

    public Calendar getCalendarLastDayShown() {
        return dayAdapter.getRangeEnd();
    }

    public int getCalendarRows() {
        return calendarRows;
    }

    private class DayClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter was built on this same list, so the grid position picks the tapped date.
            Date date = dates.get(position);
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            setSelectedDay(day);
            if (calendarChangeListener != null) {
                calendarChangeListener.onDateSelected(date);
            }
        }
    }
}
