/*
 * Registered on the summary tabs in setupSummary, but every callback is empty, so selecting,
 * unselecting or reselecting a tab does nothing here; page changes are handled by
 * SummaryPageChangeListener.
 */
package com.cyvalix.mobile.activities.alarmsummary;

import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    final AlarmSummaryView summaryView;

    TabSelectionListener(AlarmSummaryView summaryView) {
        this.summaryView = summaryView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
