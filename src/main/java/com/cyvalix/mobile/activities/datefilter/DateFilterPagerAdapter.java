package com.cyvalix.mobile.activities.datefilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Builds one tab fragment per title, each given the same date range and graph period and
 * aggregation.
 */
public class DateFilterPagerAdapter extends FragmentStatePagerAdapter {

    private int pageCount = 5;
    private String fromDate;
    private String toDate;
    private ArrayList<String> titles = null;
    private String logTag = DateFilterPagerAdapter.class.getSimpleName();
    private int graphPeriod = 0;
    private int graphAggr = -1;
    private boolean hideAggregation;

    public DateFilterPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<String> titles, String fromDate, String toDate, int graphPeriod, int graphAggr, boolean hideAggregation) {
        super(fm);
        this.titles = titles;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.graphPeriod = graphPeriod;
        this.hideAggregation = hideAggregation;
        // Page count follows the titles list, so position 5 (custom) is reached only when six
        // titles are passed.
        pageCount = titles.size();
        this.graphAggr = graphAggr;
    }

    private Fragment createDefaultFragment() {

        DayTabFragment dayTabView = DayTabFragment.newInstance();
        dayTabView.doNothing(fromDate, toDate);
        dayTabView.setPeriodSelection(graphPeriod, graphAggr);
        return dayTabView;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return createDefaultFragment();
            case 1:
                WeekFilterFragment weekTabView = WeekFilterFragment.newInstance();
                weekTabView.setCustomLabel(fromDate,toDate);
                weekTabView.setSelection(graphPeriod, graphAggr);
                return weekTabView;
            case 2:
                MonthFragment monthFragment =  MonthFragment.newInstance();
                monthFragment.onSelectionChanged(fromDate,toDate);
                monthFragment.setSelectedOptions(graphPeriod, graphAggr);
                return monthFragment;
            case 3:
                YearFilterFragment yearTabView = YearFilterFragment.newInstance();
                yearTabView.setPeriodLabel(fromDate, toDate);
                yearTabView.setSelection(graphPeriod, graphAggr);
                return yearTabView;
            case 4:
                YearFragment yearFragment =  YearFragment.newInstance();
                yearFragment.onSelectionChanged(fromDate, toDate);
                yearFragment.setSelection(graphPeriod, graphAggr);
                return yearFragment;
            case 5:
                CustomDateFilterFragment customTabView = CustomDateFilterFragment.newInstance();
                customTabView.setDateRange(fromDate, toDate);
                customTabView.onGraphPeriodChanged(graphPeriod, graphAggr);
                return customTabView;
        }
        // Positions outside 0 to 5 fall back to the first tab's fragment.
        return createDefaultFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public String getPageTitle(int position) {
        // Position must be within the titles list, or get throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
