/*
 * Re-runs the owner's page-selected handling for the calendar pager's current page each time the
 * runnable is executed.
 */
package com.cyvalix.mobile.Fragments;

class ScrollToCurrentItemRunnable implements Runnable {
    final AttendanceFragment owner;

    ScrollToCurrentItemRunnable(AttendanceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pageListener.onPageSelected(owner.calendarPager.getCurrentItem());
    }
}
