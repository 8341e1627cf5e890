/*
 * Click listener that asks the given DayTabFragment to open the graph filter screen when its view
 * is tapped.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class DayTabClickListener implements View.OnClickListener {

    final DayTabFragment fragment;

    DayTabClickListener(DayTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openGraphFilter();
    }
}
