/*
 * Keeps the host activity's year, month and day fields in step with a DatePicker as the user
 * changes the date.
 */
package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.widget.DatePicker;

class DateChangeListener implements DatePicker.OnDateChangedListener {
    final AddTimeActivity activity;

    DateChangeListener(AddTimeActivity parent) {
        activity = parent;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Values are read back from the picker rather than from the callback arguments, and month
        // is zero-based as DatePicker returns it.
        activity.year = view.getYear();
        activity.month = view.getMonth();
        activity.day = view.getDayOfMonth();
    }
}
