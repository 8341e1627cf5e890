/*
 * Pager adapter for the date filter tabs: position 0 gives DayTabFragment, 1 WeekFilterFragment, 2
 * MonthFragment, 3 YearFilterFragment, 4 YearFragment and 5 CustomDateFilterFragment. Each getItem
 * call builds a new fragment and hands it the constructor's range, preset and date value before
 * returning it. Each tab's label is read from the titles list.
 */
package com.cyvalix.mobile.activities.datefilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Builds one tab fragment per title, each given the same date range, tab option and date
 * value.
 */
public class DateFilterPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Replaced by titles.size() in the constructor, so the titles list decides how many tabs
     * appear.
     */
    private int pageCount = 5;
    private String fromDate;
    private String toDate;
    private ArrayList<String> titles = null;
    private String logTag = DateFilterPagerAdapter.class.getSimpleName();
    private int tabOption = 0;
    private int dateValue = -1;
    private boolean hideAggregation;

    /**
     * titles must be non-null, since its size is read here.
     */
    public DateFilterPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<String> titles, String fromDate, String toDate, int tabOption, int dateValue, boolean hideAggregation) {
        super(fm);
        this.titles = titles;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.tabOption = tabOption;
        this.hideAggregation = hideAggregation;
        pageCount = titles.size();
        this.dateValue = dateValue;
    }

    private Fragment createDefaultFragment() {

        DayTabFragment dayTabView = DayTabFragment.newInstance();
        dayTabView.doNothing(fromDate, toDate);
        dayTabView.setPeriodSelection(tabOption, dateValue);
        return dayTabView;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 and any position above 5 both fall back to the day tab, so a titles list
        // longer than six repeats it.
        switch (position) {
            case 0:
                return createDefaultFragment();
            case 1:
                WeekFilterFragment weekTabView = WeekFilterFragment.newInstance();
                weekTabView.setCustomLabel(fromDate,toDate);
                weekTabView.setSelection(tabOption, dateValue);
                return weekTabView;
            case 2:
                MonthFragment monthFragment =  MonthFragment.newInstance();
                monthFragment.onSelectionChanged(fromDate,toDate);
                monthFragment.setSelectedOptions(tabOption, dateValue);
                return monthFragment;
            case 3:
                YearFilterFragment yearTabView = YearFilterFragment.newInstance();
                yearTabView.setPeriodLabel(fromDate, toDate);
                yearTabView.setSelection(tabOption, dateValue);
                return yearTabView;
            case 4:
                YearFragment yearFragment =  YearFragment.newInstance();
                yearFragment.onSelectionChanged(fromDate, toDate);
                yearFragment.setSelection(tabOption, dateValue);
                return yearFragment;
            case 5:
                // The custom tab gets its range through setDateRange and applies it only when its
                // view is created.
                CustomDateFilterFragment customTabView = CustomDateFilterFragment.newInstance();
                customTabView.setDateRange(fromDate, toDate);
                customTabView.onGraphPeriodChanged(tabOption, dateValue);
                return customTabView;
        }
        return createDefaultFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public String getPageTitle(int position) {
        return titles.get(position);
    }
}
