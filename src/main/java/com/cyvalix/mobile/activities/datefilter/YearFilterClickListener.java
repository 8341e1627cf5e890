/*
 * Forwards a click on the year tab's aggregation card to YearFilterFragment.launchGraphFilter,
 * which opens the graph filter screen.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class YearFilterClickListener implements View.OnClickListener {

    final YearFilterFragment fragment;

    YearFilterClickListener(YearFilterFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.launchGraphFilter();
    }
}
