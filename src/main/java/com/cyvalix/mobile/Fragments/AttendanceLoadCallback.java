/*
 * Loads the latest attendance. onStart shows the progress bar and hides the details card. A
 * non-null result is stored as both the last and the current attendance and bound to the views,
 * and its id is then used to request the full record through loadAttendanceById.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Attendance;

class AttendanceLoadCallback implements ResultCallback<Attendance> {

    final AttendanceFragment fragment;
    AttendanceLoadCallback(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.calProgressBar.setVisibility(View.VISIBLE);
        fragment.detailsCard.setVisibility(View.GONE);
    }

    @Override
    public void onResult(Attendance result) {
        // A null result changes nothing, so the views stay as onStart left them.
        if (result != null) {
            fragment.lastAttendance = result;
            fragment.currentAttendance = result;
            fragment.bindAttendance(fragment.lastAttendance);
            fragment.loadAttendanceById(fragment.lastAttendance.getId());
        }
    }
}
