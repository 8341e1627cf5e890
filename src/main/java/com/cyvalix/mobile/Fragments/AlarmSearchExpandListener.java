package com.cyvalix.mobile.Fragments;

import android.view.MenuItem;

/**
 * Search action handler for the alarm list: closing the search restores the unsorted list for the
 * selected view.
 */
class AlarmSearchExpandListener implements MenuItem.OnActionExpandListener {
    final NewAlarmFragment alarmFragment;
    
    AlarmSearchExpandListener(NewAlarmFragment newAlarmFragment) {
        this.alarmFragment = newAlarmFragment;
    }
    
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // The search filter, the sort field and paging state are cleared before refetching, so
        // the reload starts fresh.
        alarmFragment.filter = null;
        alarmFragment.sortField = null;
        alarmFragment.resetState();
        alarmFragment.fetchAlarms(alarmFragment.selectedViewName);
        return true;
    }
    
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }
}
