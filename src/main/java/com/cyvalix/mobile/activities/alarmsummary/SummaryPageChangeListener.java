package com.cyvalix.mobile.activities.alarmsummary;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.activities.alarmsummary.controller.SummaryPageFragment;

class SummaryPageChangeListener implements ViewPager.f_2 {
    final AlarmSummaryView summaryView;

    SummaryPageChangeListener(AlarmSummaryView alarmSummaryView) {
        this.summaryView = alarmSummaryView;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
        // The result must be a Fragment or null; only a SummaryPageFragment is told onPageVisible,
        // anything else is skipped.
        Fragment fragment = (Fragment) summaryView.adapter.a(summaryView.viewPager, position);
        if (fragment instanceof SummaryPageFragment) {
            ((SummaryPageFragment) fragment).onPageVisible();
        }
    }

    @Override
    public void a(int position) {

    }

}
