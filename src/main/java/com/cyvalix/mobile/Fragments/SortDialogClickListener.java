/*
 * Applies the sort chosen in the calendar's sort dialog. It stores the index and sort field in the
 * ViewNamePreferences file and toggles due-time display in the work order adapter. It then clears
 * cached events, closes the dialog and schedules a refresh.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Objects;

class SortDialogClickListener implements DialogInterface.OnClickListener {

  final WorkorderCalendarFragment calendar;

  SortDialogClickListener(WorkorderCalendarFragment calendar) {
    this.calendar = calendar;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    calendar.selectedFilter = which;
    // Objects.requireNonNull throws if the fragment is no longer attached to an activity.
    SharedPreferences.Editor filterEditor =
        Objects.requireNonNull(calendar.getActivity())
            .getApplicationContext()
            .getSharedPreferences("ViewNamePreferences", Context.MODE_PRIVATE)
            .edit();
    // Only indexes 0 and 1 change the sort and save it. Any other index is kept in selectedFilter
    // but not saved, and the cache is still cleared.
    if (calendar.selectedFilter == 0) {
      calendar.sortField = "createdTime";
      filterEditor.putInt("selectedFilter", 0);
      filterEditor.putString("filterValue", calendar.sortField);
      filterEditor.apply();
      calendar.workorderAdapter.setShowDueTime(false);
    } else if (calendar.selectedFilter == 1) {
      calendar.sortField = "dueDate";
      filterEditor.putInt("selectedFilter", 1);
      filterEditor.putString("filterValue", calendar.sortField);
      filterEditor.apply();
      calendar.workorderAdapter.setShowDueTime(true);
    }

    // Clearing the cache makes the scheduled refresh reload events under the new sort field
    // instead of reusing old ones.
    calendar.eventsCache.clear();
    dialog.dismiss();
    calendar.scheduleRefresh();
  }
}
