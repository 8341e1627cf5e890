/*
 * Copies the date picker's current year, month and day into the fragment's picked fields on every
 * change. The month is zero-based as DatePicker reports it, so March gives 2.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.widget.DatePicker;

class DateChangeListener implements DatePicker.OnDateChangedListener {

    final WorkorderTasksFragment owner;

    DateChangeListener(WorkorderTasksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.pickedYear = view.getYear();
        owner.pickedMonth = view.getMonth();
        owner.pickedDay = view.getDayOfMonth();
    }
}
