/*
 * Supplies the pages of an overview pager, with one page for each entry in the titles map, looked
 * up by page position. Each page gets the same arguments bundle. Only the title "Overview" is
 * mapped to a fragment.
 */
package com.cyvalix.mobile.activities.overview.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvalix.mobile.activities.approval.callbacks.ApprovalDetailFragment;

import java.util.HashMap;

/**
 * Pager adapter that creates the fragment for each titled tab.
 */
public class OverviewPagerAdapter extends FragmentPagerAdapter {

    Bundle arguments;
    HashMap<Integer, String> titles;

    public OverviewPagerAdapter(FragmentManager fm, Context context, Bundle arguments, HashMap<Integer,String> titles) {
        super(fm);
        this.arguments = arguments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int pager) {
        Fragment fragment = null;
        // The title stored at this position decides the fragment class.
        switch (titles.get(pager)) {
            case "Overview":
                fragment = new ApprovalDetailFragment();
                break;
        }
        // Every page gets the same Bundle instance the adapter was built with.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every tab gets an empty title, whatever its position.
        return "";
    }

}
