/*
 * Page change listener that SelectionDialogFragment adds to its ViewPager. All three callbacks
 * have empty bodies, so moving between tabs does no extra work here.
 */
package com.cyvalix.mobile.Fragments;

import androidx.viewpager.widget.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener{
    final SelectionDialogFragment owner;
    PagerPageChangeListener(SelectionDialogFragment selectionDialogFragment){
        owner = selectionDialogFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
