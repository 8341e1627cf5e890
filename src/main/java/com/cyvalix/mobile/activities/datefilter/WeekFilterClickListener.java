/*
 * Forwards a click on the week tab's aggregation card to WeekFilterFragment.launchGraphFilter,
 * which opens the graph filter screen.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class WeekFilterClickListener implements View.OnClickListener {

    final WeekFilterFragment fragment;

    WeekFilterClickListener(WeekFilterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.launchGraphFilter();
    }
}
