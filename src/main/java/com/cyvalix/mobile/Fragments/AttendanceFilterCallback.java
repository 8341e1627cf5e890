/*
 * Reacts to an attendance lookup made for a filter. onStart shows the calendar progress bar and
 * hides the details and table cards. onResult either stores the attendance as current and passes
 * the filter to loadDetailsByFilter, or clears the current attendance and shows the empty-title
 * layout.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attendance;
import com.cyvalix.mobile.modelClasses.Filter;

class AttendanceFilterCallback implements ResultCallback<Attendance> {
    final AttendanceFragment fragment;
    final Filter filter;
    AttendanceFilterCallback(AttendanceFragment fragment, Filter filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public void onStart() {
        fragment.calProgressBar.setVisibility(View.VISIBLE);
        fragment.detailsCard.setVisibility(View.GONE);
        fragment.tableCard.setVisibility(View.GONE);
    }

    @Override
    public void onResult(Attendance result) {
        if (result != null) {
            fragment.currentAttendance = result;
            fragment.noTitleLayout.setVisibility(View.GONE);
            fragment.loadDetailsByFilter(filter);
        } else {
            fragment.currentAttendance = null;
            fragment.calProgressBar.setVisibility(View.GONE);
            fragment.noTitleLayout.setVisibility(View.VISIBLE);
        }
    }
}
