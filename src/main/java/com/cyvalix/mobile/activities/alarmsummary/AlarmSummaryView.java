/*
 * Hosts the alarm summary screen. The constructor inflates the layout, installs its toolbar as the
 * host activity's action bar with a title and up navigation, and finds the pager and progress
 * widgets. setupSummary then builds the pager adapter from the map and arguments, links the tabs
 * to the pager and selects the first page. The adapter field it sets is what
 * SummaryPageChangeListener reads, so pages must be set up through this method.
 */
package com.cyvalix.mobile.activities.alarmsummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.alarmsummary.pager.AlarmSummaryPagerAdapter;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public class AlarmSummaryView extends BaseListenableView<AlarmSummary.AlarmSummaryListener> implements AlarmSummary {

    ViewPager viewPager;
    String title = "";
    Toolbar toolbar;
    BaseActivity host;
    AlarmSummaryPagerAdapter adapter;
    ProgressBar progressBar;
    View progressLayout;

    public AlarmSummaryView(LayoutInflater inflater, ViewGroup group, BaseActivity activity) {
        host = activity;
        view = inflater.inflate(R.layout.activity_dynamic_alarm_summary, group, false);
        toolbar = (Toolbar) findView(R.id.alarm_toolbar);
        // The toolbar must be installed before getSupportActionBar is called below; otherwise
        // there is no action bar to configure.
        host.setSupportActionBar(toolbar);
        host.setTitle(getContext().getResources().getString(R.string.alarm_Summary));
        host.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        host.getSupportActionBar().setDisplayShowHomeEnabled(true);
        viewPager = (ViewPager) findView(R.id.alarm_summary_viewpager);
        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(4);

        progressBar = (ProgressBar) findView(R.id.progressBar);
        progressLayout = findView(R.id.progressBarLayout);

    }

    @Override
    public void setupSummary(HashMap<Integer, String> map, Bundle args, Alarm alarm) {

        adapter = new AlarmSummaryPagerAdapter(host.getSupportFragmentManager(), host, args, map);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findView(R.id.alarm_summary_tabs);
        // The tab listener and the page listener are registered before setupWithViewPager builds
        // the tabs from the adapter's pages.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        viewPager.addOnPageChangeListener(new SummaryPageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the first tab.
        viewPager.setCurrentItem(0);

    }


}
