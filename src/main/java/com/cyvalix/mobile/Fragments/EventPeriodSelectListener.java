/*
 * Maps the position chosen in the events period spinner to an events API path and stores it in the
 * fragment's selectedFilter. It then starts a new EventsFetchTask with that path and the
 * fragment's auth token. The swipe-to-refresh listener reuses the stored path, so a refresh
 * reloads the period last chosen here.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.AdapterView;

class EventPeriodSelectListener implements AdapterView.OnItemSelectedListener {
    final EventsFragment fragment;
    EventPeriodSelectListener(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0 to 4 select today, yesterday, this week, last week and all. Any other
        // position falls back to the today path, so the fragment always ends up with a valid
        // filter.
        switch (position) {
            case 0:
                fragment.selectedFilter = "/api/event/today";
                fragment.new EventsFetchTask().execute(fragment.selectedFilter, fragment.authToken);
                break;
            case 1:
                fragment.selectedFilter = "/api/event/yesterday";
                fragment.new EventsFetchTask().execute(fragment.selectedFilter, fragment.authToken);
                break;
            case 2:
                fragment.selectedFilter = "/api/event/thisweek";
                fragment.new EventsFetchTask().execute(fragment.selectedFilter, fragment.authToken);
                break;
            case 3:
                fragment.selectedFilter = "/api/event/lastweek";
                fragment.new EventsFetchTask().execute(fragment.selectedFilter, fragment.authToken);
                break;
            case 4:
                fragment.selectedFilter = "/api/event/all";
                fragment.new EventsFetchTask().execute(fragment.selectedFilter, fragment.authToken);
                break;
            default:
                fragment.selectedFilter = "/api/event/today";
                fragment.new EventsFetchTask().execute(fragment.selectedFilter, fragment.authToken);
        }
    }

    /**
     * When nothing is selected, the last stored filter is kept and no fetch starts.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
