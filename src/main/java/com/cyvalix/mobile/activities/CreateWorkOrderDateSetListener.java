/*
 * Writes a date chosen in a picker dialog, formatted by DateFilterUtil.formatDate, into one form
 * field of the work-order screen.
 */
package com.cyvalix.mobile.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;

import java.util.Calendar;
import java.util.Date;

class CreateWorkOrderDateSetListener implements DatePickerDialog.OnDateSetListener {

    final CreateNewCustomWorkOrder workOrder;
    /**
     * Changed on each pick; only year, month and day are set, so other fields keep their earlier
     * values.
     */
    final Calendar calendar;
    final int index;

    CreateWorkOrderDateSetListener(CreateNewCustomWorkOrder workOrder, Calendar calendar, int index) {
        this.workOrder = workOrder;
        this.calendar = calendar;
        this.index = index;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        // DatePicker months are zero-based like Calendar.MONTH, so no shift is needed (January is
        // 0).
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date selectedDate = calendar.getTime();
        String formattedDate = DateFilterUtil.formatDate(selectedDate);
        workOrder.formController.setTextById(index, formattedDate);
    }
}
