/*
 * Applies a date picked in a dialog to a shared Calendar, then writes the formatted date into the
 * approval form field that index selects.
 */
package com.cyvalix.mobile.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;

import java.util.Calendar;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final CustomApproveForm form;
    final Calendar calendar;
    final int index;

    DatePickerListener(CustomApproveForm form, Calendar calendar, int index) {
        this.form = form;
        this.calendar = calendar;
        this.index = index;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // Only year, month and day are set, so the calendar keeps its existing time of day.
        // monthOfYear is zero-based like Calendar.MONTH, so 0 means January.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        String dateStr = DateFilterUtil.formatDate(calendar.getTime());
        form.formHelper.setTextById(this.index, dateStr);
    }
}
