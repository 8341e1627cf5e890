/*
 * Page-change listener for the work order summary pager. When a page is selected, it gets that
 * position's fragment from the pager adapter through instantiateItem and calls its onResume.
 */
package com.cyvalix.mobile.activities.wosummary.view;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

class SummaryPageListener implements ViewPager.OnPageChangeListener {
    final WorkorderSummaryLayout owner;

    SummaryPageListener(WorkorderSummaryLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        Fragment f = (Fragment) owner.pagerAdapter.instantiateItem(owner.viewPager, pos);
        if (f != null)
            f.onResume();
    }
}
