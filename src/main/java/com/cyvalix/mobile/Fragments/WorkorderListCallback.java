/*
 * Shows calendarProgress while the calendar's work orders load, then either fills the list adapter
 * or swaps the list for the empty layout.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.List;

class WorkorderListCallback implements ResultCallback<List<Workorder>> {

  final WorkorderCalendarFragment calendar;

  WorkorderListCallback(WorkorderCalendarFragment calendar) {
    this.calendar = calendar;
  }

  @Override
  public void onStart() {
    calendar.calendarProgress.setVisibility(View.VISIBLE);
  }

  @Override
  public void onResult(List<Workorder> result) {
    calendar.calendarProgress.setVisibility(View.GONE);
    // Null and empty lists are treated alike: the list hides and the empty layout shows, so
    // setItems never receives an empty list.
    if (result != null && (result != null && result.size() != 0)) {
      calendar.emptyLayout.setVisibility(View.GONE);
      calendar.workorderList.setVisibility(View.VISIBLE);
      calendar.workorderAdapter.setItems(result);
    } else {
      calendar.workorderList.setVisibility(View.GONE);
      calendar.emptyLayout.setVisibility(View.VISIBLE);
    }
  }
}
