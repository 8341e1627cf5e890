/*
 * Points the custom tab's shared picker at the end date, then opens it with the start date as the
 * earliest day allowed.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

import com.cyvalix.mobile.R;

class EndDateClickListener implements View.OnClickListener {

    final CustomDateFilterFragment fragment;

    EndDateClickListener(CustomDateFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.activeCalendar = fragment.toCalendar;
        fragment.activeTarget = fragment.getString(R.string.graph_end_date);
        fragment.editingEnd = true;
        fragment.showPicker(fragment.toText, fragment.toCalendar);
    }
}
