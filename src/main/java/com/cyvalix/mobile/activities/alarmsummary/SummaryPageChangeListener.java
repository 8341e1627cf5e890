/*
 * Tells the fragment on a newly selected summary page that it is visible, reading the adapter and
 * pager from the summary view. Scroll offsets and scroll-state changes are ignored.
 */
package com.cyvalix.mobile.activities.alarmsummary;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.activities.alarmsummary.controller.SummaryPageFragment;

class SummaryPageChangeListener implements ViewPager.OnPageChangeListener {
    final AlarmSummaryView summaryView;

    SummaryPageChangeListener(AlarmSummaryView alarmSummaryView) {
        this.summaryView = alarmSummaryView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Asks the adapter for the page at this position to get its fragment; the cast assumes the
        // adapter hands back Fragment objects.
        Fragment fragment = (Fragment) summaryView.adapter.instantiateItem(summaryView.viewPager, position);
        // Pages whose fragment is not a SummaryPageFragment get no visibility call.
        if (fragment instanceof SummaryPageFragment) {
            ((SummaryPageFragment) fragment).onPageVisible();
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

}
