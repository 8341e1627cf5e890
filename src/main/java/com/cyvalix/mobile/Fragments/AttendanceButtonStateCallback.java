/*
 * Switches the owner's menu between its check-in and check-out items according to the button
 * states returned for the user.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AttendanceButtonState;

import java.util.List;

class AttendanceButtonStateCallback implements ResultCallback<List<AttendanceButtonState>> {
    final AttendanceFragment owner;

    AttendanceButtonStateCallback(AttendanceFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(List<AttendanceButtonState> data) {
        if (data != null && !data.isEmpty()) {
            // States are compared case-insensitively, and each match sets both items, so the last
            // matching state wins; for example, [checkin, checkout] leaves check-out visible.
            // Other values are ignored, and a null or empty list leaves both items unchanged.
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
