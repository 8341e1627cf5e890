/*
 * Reacts when the calendar pager settles on a page. It updates the fragment's current month page,
 * selected date, toolbar title and today-menu state, then refreshes events and pager rows; scroll
 * progress and scroll state changes are ignored.
 */
package com.cyvalix.mobile.Fragments;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

class CalendarPageChangeListener implements ViewPager.OnPageChangeListener {

  final WorkorderCalendarFragment calendar;

  CalendarPageChangeListener(WorkorderCalendarFragment calendar) {
    this.calendar = calendar;
  }

  @Override
  public void onPageScrolled(
      int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    PagerAdapter adapter = calendar.calendarPager.getAdapter();
    // The adapter's item for the current position is cast to CalendarFragment, so the adapter must
    // supply that type.
    calendar.currentPage = (CalendarFragment) adapter.instantiateItem(
        calendar.calendarPager, calendar.calendarPager.getCurrentItem());
    calendar.selectedDate = calendar.currentPage.getCalendar();
    // -1 means no day is chosen. Otherwise the same day of the month is kept on the new page,
    // limited to the last day of that month.
    if (calendar.selectedDay != -1) {
      // Example: if day 31 was chosen and the new page is a 30-day month, the 30th is selected.
      calendar.selectedDate.set(Calendar.DATE, Math.min(calendar.selectedDay,
          calendar.selectedDate.getActualMaximum(Calendar.DATE)));
    }
    calendar.toolbar.setTitle(calendar.currentPage.getHeaderText());
    calendar.currentPage.setSelectedDay(calendar.selectedDate);
    calendar.updateTodayMenuVisibility();
    calendar.refreshEvents();
    calendar.updatePagerRows();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
