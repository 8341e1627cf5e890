/*
 * Supplies the pages of the work-order summary tabs from a map of position to title. The title at
 * a position decides both which fragment is built for that page and the localized text on its tab.
 * Every fragment receives the same arguments bundle, and the number of pages equals the map's
 * size.
 */
package com.cyvalix.mobile.activities.wosummary.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.workorder.history.controller2.WorkOrderHistoryFragment;
import com.cyvalix.mobile.activities.workorder.actions.WorkOrderOverviewFragment;
import com.cyvalix.mobile.activities.prerequisite.WOPrerequisiteFragment;
import com.cyvalix.mobile.activities.wosummary.wo_cost.controller.WorkOrderCostFragment2;
import com.cyvalix.mobile.activities.wosummary.wo_task.controller.WorkorderTasksFragment;

import java.util.HashMap;

public class WoSummaryPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    Bundle arguments;
    /**
     * Keyed by page position, and looked up for positions 0 to getCount() minus 1, so those keys
     * must exist. A missing key gives null, and switching on a null String throws a
     * NullPointerException.
     */
    HashMap<Integer, String> titles;

    public WoSummaryPagerAdapter(FragmentManager fm, Context context, Bundle arguments, HashMap<Integer, String> titles) {
        super(fm);
        this.context = context;
        this.arguments = arguments;
        this.titles = titles;
    }

    // Number of pages
    @Override
    public int getCount() {
        return titles.size();
    }

    // Fragment shown for the page at the given position
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Titles are matched exactly and case-sensitively against these English keys.
        switch (titles.get(position)) {
            case "Overview":
                fragment = new WorkOrderOverviewFragment();
                break;

            case "Prerequisites":
                fragment = new WOPrerequisiteFragment();
                break;

            case "Tasks":
                fragment = new WorkorderTasksFragment();
                break;

            case "Items & Labour":
                fragment = new WorkOrderCostFragment2();
                break;

            case "Activities":
                fragment = new WorkOrderHistoryFragment();
                break;

        }

        // The same Bundle object is handed to every fragment, so all pages read the same
        // work-order arguments.
        fragment.setArguments(arguments);
        return fragment;
    }


    // Title of the page at the given position; unknown titles are shown as they are
    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the raw title, then replaces it with a localized string resource for each
        // of the five known keys.
        String label = titles.get(position);
        switch (titles.get(position)) {
            case "Overview":
                label = context.getResources().getString(R.string.overview);
                break;

            case "Prerequisites":
                label = context.getResources().getString(R.string.prerequisites);
                break;

            case "Tasks":
                label = context.getResources().getString(R.string.tasks);
                break;

            case "Items & Labour":
                label = context.getResources().getString(R.string.item_and_labour);
                break;

            case "Activities":
                label = context.getResources().getString(R.string.activity);
                break;

        }
        return label;
    }
}
