/*
 * Builds the asset summary screen around a ViewPager with tabs. The constructor inflates the
 * layout and installs its toolbar as the activity's action bar, with an up button and the asset
 * summary title. showTabs then creates the pager adapter from the tab names and arguments and
 * links the TabLayout to the pager. Each page change calls refreshPage, which refreshes that
 * page's fragment if it is Refreshable.
 */
package com.cyvalix.mobile.activities.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.assetsummary.controller.Refreshable;
import com.cyvalix.mobile.activities.summary.pager.AssetSummaryPagerAdapter;
import com.cyvalix.mobile.modelClasses.Asset;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public class AssetSummaryFragment extends BaseListenableView<AssetSummaryView.SummaryViewListener>
        implements AssetSummaryView {

    Toolbar toolbar;
    BaseActivity activity;
    ViewPager viewPager;
    View progressLayout;
    ProgressBar progressBar;
    private AssetSummaryPagerAdapter pagerAdapter;

    public AssetSummaryFragment(LayoutInflater inflater, ViewGroup container, BaseActivity activity) {

        this.activity = activity;
        view = inflater.inflate(R.layout.activity_dynamic_asset_summary, container, false);

        toolbar = (Toolbar) findView(R.id.asset_toolbar);
        this.activity.setSupportActionBar(toolbar);
        this.activity.setTitle(getContext().getResources().getString(R.string.asset_summary));
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewPager = (ViewPager) findView(R.id.asset_summary_viewpager);
        // Keeps up to four pages on each side of the current one alive, so switching among the
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(4);

        progressBar = (ProgressBar) findView(R.id.progressBar);
        progressLayout = findView(R.id.progressBarLayout);
    }

    @Override
    public void refreshPage(int pos) {
        // Needs showTabs first, since pagerAdapter is null until then. instantiateItem returns the
        // fragment already added at that position or creates one.
        Fragment frag = (Fragment)pagerAdapter.instantiateItem(viewPager, pos);

        if (frag != null && frag instanceof Refreshable) {
            ((Refreshable) frag).refresh();
        }
    }

    @Override
    public void showTabs(HashMap<Integer, String> tabs, Bundle args, final Asset asset) {

        pagerAdapter = new AssetSummaryPagerAdapter(activity.getSupportFragmentManager(), activity, args, tabs);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findView(R.id.asset_summary_tabs);
        // The tab listener keeps the asset so it can show the asset's name as the toolbar
        // subtitle.
        SummaryTabSelectedListener l = new SummaryTabSelectedListener(this, asset);
        tabLayout.addOnTabSelectedListener(l);

        viewPager.addOnPageChangeListener(new SummaryPageChangeListener(this));
        // setupWithViewPager fills the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);
    }

    @Override
    public void selectTab(int pos) {
        viewPager.setCurrentItem(pos);
    }
}
