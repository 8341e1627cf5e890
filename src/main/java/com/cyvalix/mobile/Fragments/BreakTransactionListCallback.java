/*
 * Receives the break transactions for the attendance, then asks the fragment to rebuild its
 * details list whatever the outcome.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.BreakTransaction;

import java.util.List;

class BreakTransactionListCallback implements ResultCallback<List<BreakTransaction>> {
    final AttendanceFragment fragment;
    BreakTransactionListCallback(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<BreakTransaction> breakTransactions) {
        // A null or empty list leaves the fragment's previous breaks in place, but
        // buildDetailsList still runs below.
        if (breakTransactions != null && !breakTransactions.isEmpty()) {
            fragment.breaks = breakTransactions;
        }
        fragment.buildDetailsList();
    }

    @Override
    public void onStart() {

    }
}
