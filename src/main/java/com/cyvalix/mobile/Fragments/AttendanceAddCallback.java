/*
 * Handles the server reply after an attendance transaction is added in an AttendanceFragment. The
 * reply string is parsed as JSON, and on a success code the attendance object nested under result
 * and attendanceTransaction becomes a CalendarEvents. That event is stored in the owner's
 * eventsById map by its time and appended to the eventsByDay entry for the selected day, then
 * cached. The owner then reloads the attendance by the event's count and requests the current
 * attendance. A null reply does nothing, and JSON errors are logged.
 */
package com.cyvalix.mobile.Fragments;

import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.CalendarEvents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AttendanceAddCallback implements ResultCallback<String> {
    final AttendanceFragment owner;

    AttendanceAddCallback(AttendanceFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStart() {
        //no op
    }

    @Override
    public void onResult(String data) {
            if (data == null) {
                return;
            }

            // The calendar page selection moves to today before the reply is inspected, even when
            // the reply turns out to be an error.
            owner.currentPage.setSelectedDay(Calendar.getInstance());

            try {
                JSONObject jsonObject = new JSONObject(data);

                // optInt gives 0 when responseCode is missing or not numeric, so such a reply also
                // takes the success path.
                if (jsonObject.optInt("responseCode") == 0) {
                    Toast.makeText(owner.getActivity(), "Added transaction", Toast.LENGTH_SHORT).show();
                    jsonObject = jsonObject.optJSONObject("result");
                    jsonObject = jsonObject.optJSONObject("attendanceTransaction");

                    jsonObject = jsonObject.optJSONObject("attendance");
                    CalendarEvents event = new CalendarEvents().fromJSON(jsonObject, String.valueOf(-1));

                    // Both branches remove the entry at the event's time, so the put below
                    // replaces any earlier event stored under that key.
                    if (owner.eventsById.containsKey(owner.startOfDayMillis(Calendar.getInstance()))) {
                        owner.eventsById.remove(event.getTime());
                    } else {
                        //This is the case when the day does not have any corresponding events
                        owner.eventsById.remove(event.getTime());
                    }

                    owner.eventsById.put(event.getTime(), event);

                    // The day key is the page's calendar with its day of month set to the owner's
                    // dayOfMonth value.
                    Calendar onDayClickDate = owner.currentPage.getCalendar();
                    onDayClickDate.set(onDayClickDate.DAY_OF_MONTH, owner.dayOfMonth);

                    List<CalendarEvents> calendarEvents = owner.getEventsForDay(onDayClickDate);
                    List<CalendarEvents> newlyPopulatedEvents = new ArrayList<>();

                    // A day that already has events gets the new one appended at the end; for
                    // example, two events become three, with the new one last.
                    if (calendarEvents != null) {
                        calendarEvents.add(calendarEvents.size(), event);
                        newlyPopulatedEvents = calendarEvents;
                    } else {
                        //This is the first event of the day, so do the following
                        newlyPopulatedEvents = new ArrayList<>();
                        newlyPopulatedEvents.add(0, event);
                    }

                    // eventsByDay is keyed by the Calendar object; removing first and putting
                    // again makes the new list the value for that day.
                    owner.eventsByDay.remove(onDayClickDate);
                    owner.eventsByDay.put(onDayClickDate, newlyPopulatedEvents);

                    owner.cacheEvents(newlyPopulatedEvents);
                    owner.loadAttendanceById(event.getCount());
                    owner.requestCurrentAttendance();
                } else {
                    Toast.makeText(owner.getActivity(), "Error adding transaction", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                owner.logError(owner.utils.createErrorData(AttendanceAddCallback.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }
    }
}
