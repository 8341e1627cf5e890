/*
 * Forwards a click on the view it is set on to the month fragment, which opens the graph filter
 * screen.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class MonthCardClickListener implements View.OnClickListener {

    final MonthFragment fragment;

    MonthCardClickListener(MonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openGraphFilter();
    }
}
