/*
 * Pages the alarm summary screen. The title stored for each position in the titles map decides
 * which fragment to build and which string resource labels the tab. The four handled titles are
 * "Overview", "Root Cause", "Insight" and "History".
 */
package com.cyvalix.mobile.activities.alarmsummary.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.alarmdetails.AlarmDetailFragment;
import com.cyvalix.mobile.activities.alarm.insight.fragment.AlarmInsightFragment;
import com.cyvalix.mobile.activities.alarmrootcause.AlarmRootCauseFragment;
import com.cyvalix.mobile.activities.alarmsummary.history.controller.AlarmHistoryFragment;

import java.util.HashMap;

public class AlarmSummaryPagerAdapter extends FragmentPagerAdapter {

    // Tab Titles
    HashMap<Integer, String> titles;
    /**
     * This one Bundle is handed to every fragment the adapter creates, so they all share the same
     * arguments.
     */
    Bundle arguments;
    private Context context;

    public AlarmSummaryPagerAdapter(FragmentManager fm, Context context, Bundle bundle, HashMap<Integer, String> titles) {
        super(fm);
        this.context = context;
        this.arguments = bundle;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Positions are expected to be the map keys 0 to size minus one.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // The title at this position must exist and match one of the four cases, since there is no
        // default branch to assign a fragment.
        switch (titles.get(position)) {
            case "Overview":
                fragment = new AlarmDetailFragment();
                break;
            case "Root Cause":
                fragment = new AlarmRootCauseFragment();
                break;
            case "Insight":
                fragment = new AlarmInsightFragment();
                break;
            case "History":
                fragment = new AlarmHistoryFragment();
                break;
        }

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Unknown titles are shown as they are
        String pageTitle = titles.get(position);

        switch (pageTitle) {
            case "Overview":
                // Each known title is replaced by its string resource; for example, "Overview"
                // shows R.string.summary.
                pageTitle = context.getResources().getString(R.string.summary);
                break;
            case "Root Cause":
                pageTitle = context.getResources().getString(R.string.root_cause);
                break;
            case "Insight":
                pageTitle = context.getResources().getString(R.string.insight);
                break;
            case "History":
                pageTitle = context.getResources().getString(R.string.history);
                break;
        }

        return pageTitle;
    }
}
