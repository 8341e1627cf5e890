package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AttendanceButtonState;

import java.util.List;

class AttendanceButtonStateCallback implements ResultCallback<List<AttendanceButtonState>> {
    final AttendanceCalendarFragment owner;

    AttendanceButtonStateCallback(AttendanceCalendarFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * "checkin" shows check-in and hides check-out, and "checkout" does the reverse. Matching
     * ignores case and the last matching state wins. Null or empty data leaves both items as they
     * are.
     */
    @Override
    public void onLoadSuccess(List<AttendanceButtonState> data) {
        if (data != null && !data.isEmpty()) {
            for (AttendanceButtonState state : data) {
                if (state.getButtonState().equalsIgnoreCase("checkin")) {
                    owner.checkinItem.setVisible(true);
                    owner.checkoutItem.setVisible(false);
                }
                if (state.getButtonState().equalsIgnoreCase("checkout")) {
                    owner.checkoutItem.setVisible(true);
                    owner.checkinItem.setVisible(false);
                }
            }
        }
    }
}
