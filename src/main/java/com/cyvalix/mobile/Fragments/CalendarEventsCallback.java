/*
 * Receives the calendar events for an AttendanceFragment, caches them on the owner and refreshes
 * the events of the day.
 */
package com.cyvalix.mobile.Fragments;

import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.CalendarEvents;

import java.util.List;

class CalendarEventsCallback implements ResultCallback<List<CalendarEvents>> {
    final AttendanceFragment owner;

    CalendarEventsCallback(AttendanceFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onResult(List<CalendarEvents> data) {
        // Only null counts as a failure and shows the error toast; an empty list is still cached
        // and the day is reloaded.
        if (data == null) {
            Toast.makeText(owner.getActivity(),owner.getContext().getResources().getString(R.string.error_message),Toast.LENGTH_SHORT).show();
        } else {
            owner.cacheEvents(data);
            owner.loadDayEvents();
        }
    }
}
