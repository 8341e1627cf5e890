/*
 * Pages a calendar over 240 positions. Each page is a CalendarFragment created for its offset from
 * the middle page and given the shared change listener.
 */
package com.cyvalix.mobile.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyvalix.mobile.Fragments.CalendarFragment;
import com.cyvalix.mobile.interfaces.CalendarChangeListener;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    private final String tag = CalendarPagerAdapter.class.getSimpleName();

    CalendarChangeListener listener;

    int pageCount = 240;
    /**
     * The middle is 120, so position 120 is offset 0, 121 is +1, 0 is -120 and 239 is +119.
     */
    int middlePosition = pageCount/2;

    public CalendarPagerAdapter(FragmentManager fm, CalendarChangeListener listener) {
        super(fm);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // pages are offset relative to the middle page
        CalendarFragment fragment = CalendarFragment.newInstance(position - middlePosition);

        fragment.setCalendarChangeListener(listener);

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Gives callers the position whose page has offset 0.
     */
    public int getMiddlePosition() { return middlePosition; }
}
