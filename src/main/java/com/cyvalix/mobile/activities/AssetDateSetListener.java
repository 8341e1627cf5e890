/*
 * Writes a date picked in a DatePickerDialog into one field of the CustomAssetEditActivity's asset
 * form, using the activity's own date formatting.
 */
package com.cyvalix.mobile.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/*package-private*/
class AssetDateSetListener implements DatePickerDialog.OnDateSetListener {

    final CustomAssetEditActivity activity;
    final Calendar calendar;
    final int fieldIndex;

    AssetDateSetListener(CustomAssetEditActivity activity, Calendar calendar, int fieldIndex) {
        this.activity = activity;
        this.calendar = calendar;
        this.fieldIndex = fieldIndex;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The shared Calendar is changed in place and keeps its time-of-day fields; monthOfYear is
        // zero-based in both DatePicker and Calendar, so no shift is needed.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String date = activity.formatDate(calendar.getTimeInMillis());
        // fieldIndex, fixed at construction, picks the form field that receives the text.
        activity.assetForm.setTextById(fieldIndex, date);
    }
}
