/*
 * Points the custom tab's shared picker at the start date and opens it; clearing editingEnd makes
 * the picker restore its original minimum instead of the start-date limit.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

import com.cyvalix.mobile.R;

class StartDateClickListener implements View.OnClickListener {

    final CustomDateFilterFragment fragment;

    StartDateClickListener(CustomDateFilterFragment customDateFilterFragment) {
        this.fragment = customDateFilterFragment;
    }

    @Override
    public void onClick(View view) {

        fragment.activeCalendar = fragment.fromCalendar;
        fragment.activeTarget = fragment.getString(R.string.graph_start_date);
        fragment.editingEnd = false;
        fragment.showPicker(fragment.fromText, fragment.fromCalendar);
    }
}
