/*
 * Page change listener for ViewPagerActivity whose scroll, selection and scroll state callbacks
 * all have empty bodies, so paging triggers nothing here.
 */
package com.cyvalix.mobile;

import androidx.viewpager.widget.ViewPager;

class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final ViewPagerActivity activity;

    ViewPagerPageChangeListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
