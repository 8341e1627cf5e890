/*
 * Reloads the dashboard data for every selection the spinner reports, whatever the position,
 * including the selection a Spinner reports after its first layout. Clearing the selection does
 * nothing.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.AdapterView;

class ReportSpinnerListener implements AdapterView.OnItemSelectedListener {
    final DashboardFragment     fragment;

    ReportSpinnerListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.reloadData();
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
