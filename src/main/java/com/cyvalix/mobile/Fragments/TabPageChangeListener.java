package com.cyvalix.mobile.Fragments;

import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final AttendanceFragment owner;
    TabPageChangeListener(AttendanceFragment attendanceFragment){
        owner = attendanceFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The page is read through getCurrentItem, not the position argument.
     */
    @Override
    public void onPageSelected(int position) {
        // Change the calendar to the page
        owner.currentPage = (CalendarFragment) owner.calendarPager.getAdapter().instantiateItem(owner.calendarPager, owner.calendarPager.getCurrentItem());

        owner.selectedDate = owner.currentPage.getCalendar();
        // -1 means no day is carried over, so the page's own date stays. Otherwise the day of
        // month is kept, capped at the last day of the page's month.
        if(owner.currentDay != -1){
            owner.selectedDate.set(Calendar.DATE,Math.min(owner.currentDay, owner.selectedDate.getActualMaximum(Calendar.DATE)));
        }

        // Updating the headerText
        owner.toolbar.setTitle(owner.currentPage.getHeaderText());

        // Set the selected day
        owner.currentPage.setSelectedDay(owner.selectedDate);

        // Loading the new events
        owner.loadDayEvents();

        // Change the events data in the other pages
        owner.refreshPager();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
