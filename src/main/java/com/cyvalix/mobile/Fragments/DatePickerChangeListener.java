/*
 * Copies each DatePicker date change into the fragment's pickerYear, pickerMonth and pickerDay. It
 * reads from the picker itself rather than the callback arguments, and the month stays zero-based.
 */
package com.cyvalix.mobile.Fragments;

import android.widget.DatePicker;

class DatePickerChangeListener implements DatePicker.OnDateChangedListener {
    final TaskListFragment fragment;

    DatePickerChangeListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        fragment.pickerYear = view.getYear();
        fragment.pickerMonth = view.getMonth();
        fragment.pickerDay = view.getDayOfMonth();
    }
}
