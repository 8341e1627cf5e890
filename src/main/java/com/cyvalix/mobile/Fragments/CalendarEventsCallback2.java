/*
 * Shows WorkorderCalendarFragment's count progress while calendar events load, then hides it. A
 * null result shows the empty layout; otherwise the events are displayed and the selected date is
 * shown again.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.CalendarEvents;

import java.util.List;

class CalendarEventsCallback2 implements ResultCallback<List<CalendarEvents>> {

  final WorkorderCalendarFragment calendar;

  CalendarEventsCallback2(WorkorderCalendarFragment calendar) {
    this.calendar = calendar;
  }

  @Override
  public void onStart() {
    calendar.countProgress.setVisibility(View.VISIBLE);
  }

  @Override
  public void onResult(List<CalendarEvents> result) {
    calendar.countProgress.setVisibility(View.GONE);
    // A null list shows the empty layout without hiding workorderList, while an empty list still
    // goes to displayEvents.
    if (result == null) {
      calendar.emptyLayout.setVisibility(View.VISIBLE);
    } else {
      calendar.workorderList.setVisibility(View.VISIBLE);
      calendar.displayEvents(result);
      calendar.showDate(calendar.selectedDate);
    }
  }
}
