/*
 * Supplies the pages of the graph filter screen. Position 1 gets an AggregationTabFragment preset
 * to the aggregation; every other position, including 0 and 2, gets a new PeriodTabFragment preset
 * to the period. The page count and titles come from the list given at construction, which needs
 * one entry per page. When yearMode is set, each period fragment gets a "params" argument of
 * "YearDA".
 */
package com.cyvalix.mobile.activities.datefilter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

class GraphPagerAdapter extends FragmentStatePagerAdapter {

    int pageCount = 0;
    ArrayList<String> titles = null;
    int period;
    int aggregation;
    boolean yearMode = false;

    public GraphPagerAdapter(FragmentManager fm, ArrayList<String> groups, int period, int aggregation, boolean yearMode) {
        super(fm);
        this.titles = groups;
        // The count is taken once, so later changes to the titles list do not show up in getCount.
        pageCount = titles.size();
        this.period = period;
        this.aggregation = aggregation;
        this.yearMode = yearMode;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return createPeriodFragment();
            case 1:
                AggregationTabFragment aggregationTabFragment = AggregationTabFragment.newInstance();
                aggregationTabFragment.setAggregation(this.aggregation);
                return aggregationTabFragment;
            case 2:
                return createPeriodFragment();
        }
        return createPeriodFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public String getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Builds a fresh fragment on each call. FragmentStatePagerAdapter calls getItem whenever it
     * needs a page, so the presets must be applied here.
     */
    private Fragment createPeriodFragment() {
        PeriodTabFragment periodTabFragment = PeriodTabFragment.newInstance();
        periodTabFragment.setPeriod(this.period);
        Log.d("GFA", "setting period tab value as " + period);
        if (yearMode) {
            Bundle args = new Bundle();
            args.putString("params", "YearDA");
            periodTabFragment.setArguments(args);
        }
        return periodTabFragment;
    }
}
