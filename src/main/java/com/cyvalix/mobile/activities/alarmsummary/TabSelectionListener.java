package com.cyvalix.mobile.activities.alarmsummary;

import com.google.android.material.tabs.TabLayout;

/**
 * All three callbacks have empty bodies, so registering this listener changes no tab behaviour.
 */
class TabSelectionListener implements TabLayout.c_2 {
    final AlarmSummaryView summaryView;

    TabSelectionListener(AlarmSummaryView summaryView) {
        this.summaryView = summaryView;
    }

    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {

    }

    @Override
    public void c(TabLayout.f_2 tab) {

    }
}
