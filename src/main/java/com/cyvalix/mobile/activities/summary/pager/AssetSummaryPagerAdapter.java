/*
 * Supplies the fragments and titles for the asset summary pager from a map of position to tab
 * name. getItem and getPageTitle both turn the name into an index from 0 to 5 with the same
 * switch. From that index they pick either a new fragment or a localised title string. Every
 * created fragment gets the same argument Bundle, and getCount is the number of map entries.
 */
package com.cyvalix.mobile.activities.summary.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.assetmovement.AssetMovementFragment;
import com.cyvalix.mobile.activities.assetreadings.AssetReadingsFragment;
import com.cyvalix.mobile.activities.assetsummary.cards.AssetSummaryFragment;
import com.cyvalix.mobile.activities.assetsummary.maintenance.controller.AssetMaintenanceFragment;
import com.cyvalix.mobile.activities.workorder.history.controller.ActivityHistoryFragment;

import java.util.HashMap;

public class AssetSummaryPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    Bundle args;
    /**
     * Keys are expected to be the pager positions 0 to getCount()-1. A missing position gives a
     * null name, and switching on a null String throws NullPointerException.
     */
    HashMap<Integer, String> tabNames;

    public AssetSummaryPagerAdapter(FragmentManager fm, Context context, Bundle args, HashMap<Integer, String> tabNames) {
        super(fm);
        this.context = context;
        this.args = args;
        this.tabNames = tabNames;
    }

    @Override
    public int getCount() {
        return tabNames.size();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment frag = null;
        String tabName = tabNames.get(position);
        // Names must be one of the six listed, since any other leaves frag null when setArguments
        // is called.
        int id = -1;
        switch (tabName) {
            case "Overview":
                id = 0;
                break;
            case "Maintenance":
                id = 1;
                break;
            case "Readings":
                id = 2;
                break;
            case "Performance":
                id = 3;
                break;
            case "History":
                id = 4;
                break;
            case "Movement":
                id = 5;
                break;
        }

        // The Overview tab uses the AssetSummaryFragment from the assetsummary.cards package, not
        // the summary screen class, and Performance maps to LocaleFragment.
        switch (id) {
            case 0:
                frag = new AssetSummaryFragment();
                break;
            case 1:
                frag = new AssetMaintenanceFragment();
                break;
            case 2:
                frag = new AssetReadingsFragment();
                break;
            case 3:
                frag = new LocaleFragment();
                break;
            case 4:
                frag = new ActivityHistoryFragment();
                break;
            case 5:
                frag = new AssetMovementFragment();
                break;
        }
        // Every page is given the same args Bundle.
        frag.setArguments(args);
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String tabName = tabNames.get(position);
        // Unknown tab names are shown as they are
        CharSequence title = tabName;
        // Mapped the same way as in getItem. For example, "Readings" becomes 2 and then the
        // readings string, which is the tab's visible text.
        int id = -1;
        switch (tabName) {
            case "Overview":
                id = 0;
                break;
            case "Maintenance":
                id = 1;
                break;
            case "Readings":
                id = 2;
                break;
            case "Performance":
                id = 3;
                break;
            case "History":
                id = 4;
                break;
            case "Movement":
                id = 5;
                break;
        }

        switch (id) {
            case 0:
                // The Overview title is the summary string, which SummaryTabSelectedListener
                // checks when deciding to clear the toolbar subtitle.
                title = context.getResources().getString(R.string.summary);
                break;
            case 1:
                title = context.getResources().getString(R.string.maintenance_tab_title);
                break;
            case 2:
                title = context.getResources().getString(R.string.readings);
                break;
            case 3:
                title = context.getResources().getString(R.string.performance);
                break;
            case 4:
                title = context.getResources().getString(R.string.history);
                break;
            case 5:
                title = context.getResources().getString(R.string.movement);
                break;
        }
        return title;
    }
}
