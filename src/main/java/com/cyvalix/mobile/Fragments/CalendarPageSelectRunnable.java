/*
 * Replays onPageSelected for the pager's current item, giving an already shown page the setup a
 * swipe would.
 */
package com.cyvalix.mobile.Fragments;

class CalendarPageSelectRunnable implements Runnable {

  final WorkorderCalendarFragment calendar;

  CalendarPageSelectRunnable(WorkorderCalendarFragment calendar) {
    this.calendar = calendar;
  }
  @Override
  public void run() {
    calendar.pageChangeListener.onPageSelected(calendar.calendarPager.getCurrentItem());
  }
}
