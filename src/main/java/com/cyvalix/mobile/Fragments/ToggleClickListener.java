/*
 * Flips the reports sort direction and reapplies it to the adapter's current reports, passing
 * false through to updateReports.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final ReportsFragment fragment;

    ToggleClickListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.ascending = !fragment.ascending;
        fragment.updateReports(fragment.reportsAdapter.getReports(), false);
    }
}
