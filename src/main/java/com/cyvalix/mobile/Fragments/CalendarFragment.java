/*
 * Shows one month grid in a CalendarCustomView, set as an offset from the current month.
 * newInstance stores the offset in the arguments. onCreateView inflates the grid, gives it the
 * change listener and shifts the fragment's calendar by the offset. The calendar field holds the
 * month shown, and getCalendar returns a clone of it. Several methods call into calendarView, so
 * they need onCreateView to have run first.
 */
package com.cyvalix.mobile.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.CustomViews.CalendarCustomView;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.CalendarChangeListener;
import com.cyvalix.mobile.modelClasses.CalendarEvents;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends Fragment {

        private String TAG = CalendarFragment.class.getSimpleName();
    /**
     * Starts at the current date and time when the fragment is constructed. shiftMonth adds months
     * to it in place, so offsets from repeated calls add up.
     */
    Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy",
            Locale.getDefault());
    CalendarCustomView calendarView;
    CalendarChangeListener calendarChangeListener;


    /**
     * The offset goes into a one-entry bundle under the key "date". For example, 1 gives the month
     * after the current one once the view is created.
     */
    public static final CalendarFragment newInstance(int monthOffset) {
        CalendarFragment filterFragment = new CalendarFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("date", monthOffset);
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    public Calendar getCalendar() {
        Calendar current = this.calendar;
        // Returns a clone, so callers can change the returned Calendar without moving the
        // fragment's month.
        return current != null ? (Calendar) current.clone() : current;
    }

    public Calendar getLastDayShown() {
        return this.calendarView.getCalendarLastDayShown();
    }

    public String getHeaderText() {
        return monthYearFormat.format(this.calendar.getTime());
    }

    public int getRowCount() {
        return this.calendarView.getCalendarRows();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the bundle has no "date" entry, getInt returns 0 and the current month is shown.
        int monthOffset = this.getArguments().getInt("date");
        View view = inflater.inflate(R.layout.fragment_calendar_grid, container, false);
        this.calendarView = (CalendarCustomView) view.findViewById(R.id.custom_calendar);
        // Reads the listener stored by setCalendarChangeListener, so that setter must be called
        // before the view is created to reach the grid.
        calendarView.setCalendarChangeListener(calendarChangeListener);
        this.shiftMonth(monthOffset);
        return view;
    }

    public Calendar getStartDay() {
        return this.calendarView.getCalendarStartDayShown();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void shiftMonth(int monthOffset) {
        this.calendar.add(Calendar.MONTH, monthOffset);
        // The view receives a copy, so later shifts of this.calendar do not change the Calendar
        // the view was set up with.
        this.calendarView.setUpCalendar((Calendar) this.calendar.clone());
    }

    public void setEvents(List<CalendarEvents> calendarEvents,String status) {
        calendarView.updateEvents(calendarEvents,status);
    }

    public void setCalendarChangeListener(CalendarChangeListener calendarChangeListener){
        this.calendarChangeListener = calendarChangeListener;
    }


    public void setSelectedDay(Calendar calendar) {
        // Passes a clone, so later changes to the caller's Calendar do not reach the view.
        this.calendarView.setSelectedDay((Calendar) calendar.clone());
    }
}
