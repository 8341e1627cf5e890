/*
 * Spinner listener that makes NewAlarmFragment reload, first defaulting its view name to "active"
 * when none is set.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class AlarmFilterListener implements android.widget.AdapterView.OnItemSelectedListener {

    final NewAlarmFragment fragment;

    AlarmFilterListener(NewAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The selected position is never read, so only a null name changes and an already chosen
        // name survives later selections.
        if(this.fragment.selectedViewName == null){
            this.fragment.selectedViewName = "active";
        }
        this.fragment.reload();
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

    }
}
