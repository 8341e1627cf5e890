/*
 * Supplies the pages of the quotation summary pager from a map of position to tab title. The page
 * count is the map size, and each page's title is the map value at its position. The title string
 * decides which fragment is built. Every fragment gets the same argument bundle the activity
 * passed in, so all pages see the same quote id.
 */
package com.cyvalix.mobile.activities.quotationsummary;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvalix.mobile.activities.quotationsummary.helpers.QuotationSummaryFragment;
import com.cyvalix.mobile.activities.quotationsummary.helpers.QuotationSummaryViewHolder;
import com.cyvalix.mobile.util.AppDelegate;

import java.util.HashMap;

public class QuotationPagerAdapter extends FragmentPagerAdapter {
    /**
     * Keyed by page position, and getItem and getPageTitle both look positions up here, so the
     * keys are expected to run from 0 to size-1.
     */
    HashMap < Integer, String > tabTitles;
    private Context context;
    Bundle arguments;

    public QuotationPagerAdapter(FragmentManager fm, Context context, Bundle args, HashMap<Integer, String> tabs, int behavior) {
        super(fm, behavior);
        this.context = context;
        this.arguments = args;
        this.tabTitles = tabs;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Switches on the title text, so a title must match a case exactly; the activity's single
        // entry 0 → "Overview" reaches the first case.
        switch(tabTitles.get(position)) {

            case "Overview":
                // Only when the organization id equals "320" does the Overview page get
                // QuotationSummaryViewHolder; every other id gets QuotationSummaryFragment.
                if (AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
                    fragment = new QuotationSummaryViewHolder();
                } else {
                    fragment = new QuotationSummaryFragment();
                }
                break;
            case "Activity":
                fragment  = new QuotationSummaryFragment();
                break;
            default:
                fragment = null;
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

}
