/*
 * Runs on behalf of an AlarmCallback: it sets the fragment's hasMore flag and, only while that
 * fragment has no alarm adapter, shows the progress bar in place of the alarm list and the empty
 * text.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class EmptyStateRunnable implements Runnable {
    final AlarmCallback alarmWrapper;
    
    EmptyStateRunnable(AlarmCallback alarmCallback) {
        this.alarmWrapper = alarmCallback;
    }
    
    @Override
    public void run() {
        alarmWrapper.fragment.hasMore = true;
        if (alarmWrapper.fragment.alarmAdapter == null) {
            alarmWrapper.fragment.progressBar.setVisibility(View.VISIBLE);
            alarmWrapper.fragment.alarmsRecycler.setVisibility(View.GONE);
            alarmWrapper.fragment.noAlarmsText.setVisibility(View.GONE);
        }
    }
}
