/*
 * Loads attendance transactions for a given filter into an AttendanceFragment. While the request
 * runs, the details and table cards are hidden behind a progress bar.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.AttendanceTransaction;
import com.cyvalix.mobile.modelClasses.Filter;

import java.util.List;

class AttendanceListCallback implements ResultCallback<List<AttendanceTransaction>> {
    final Filter filter;
    final AttendanceFragment fragment;

    AttendanceListCallback(AttendanceFragment owner, Filter filter) {
        this.fragment = owner; this.filter = filter;
    }
    @Override
    public void onStart() {
        fragment.calProgressBar.setVisibility(View.VISIBLE);
        fragment.detailsCard.setVisibility(View.GONE);
        fragment.tableCard.setVisibility(View.GONE);
    }

    @Override
    public void onResult(List<AttendanceTransaction> data) {
        // Non-empty data replaces the transactions, and loadAttendanceList fetches the breaks for
        // this filter before the table is built.
        if (data != null && !data.isEmpty()) {
            fragment.transactions = data;
            fragment.loadAttendanceList(filter);
        } else {
            if (fragment.currentAttendance != null) {
                fragment.detailsCard.setVisibility(View.VISIBLE);
                fragment.calProgressBar.setVisibility(View.GONE);

                fragment.bindAttendance(fragment.currentAttendance);
            }
            fragment.tableCard.setVisibility(View.GONE);
        }
    }
}
