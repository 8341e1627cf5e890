/*
 * Applies a date chosen in CustomDateFilterFragment's shared picker to whichever calendar the
 * fragment marked as active.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    final CustomDateFilterFragment fragment;

    DatePickerListener(CustomDateFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        // The month is zero-based, as in both DatePicker and Calendar. Because activeCalendar is
        // fromCalendar or toCalendar itself, this updates that end of the range.
        fragment.activeCalendar.set(Calendar.YEAR, year);
        fragment.activeCalendar.set(Calendar.MONTH, month);
        fragment.activeCalendar.set(Calendar.DAY_OF_MONTH, day);
        String dateText = DateFilterUtil.formatDate(fragment.activeCalendar.getTime());
        fragment.setRangeText(fragment.activeText, fragment.activeTarget, dateText);
        // Clearing these forces the next click listener to set them again before the picker opens.
        fragment.activeCalendar = null;
        fragment.activeTarget = "";
    }
}
