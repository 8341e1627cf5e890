/*
 * Refreshes whichever page the pager selects by calling the screen's refreshPage; scroll events
 * are ignored.
 */
package com.cyvalix.mobile.activities.summary;

import androidx.viewpager.widget.ViewPager;

class SummaryPageChangeListener implements ViewPager.OnPageChangeListener {
    final AssetSummaryFragment owner;

    SummaryPageChangeListener(AssetSummaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Runs on every selection, including tab taps, so each visit reloads a Refreshable page.
        owner.refreshPage(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
