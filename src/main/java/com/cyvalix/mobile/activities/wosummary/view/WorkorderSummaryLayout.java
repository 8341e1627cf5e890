/*
 * View layer of the work order summary screen. The constructor inflates the layout, installs the
 * toolbar with an up button and the default title, and finds the pager and progress views.
 * setupTabs must run before getCurrentFragment or any page event, since it creates the pager
 * adapter, attaches the title and page listeners and links the tab bar to the pager. showProgress
 * and hideProgress toggle the progress bar and its layout together.
 */
package com.cyvalix.mobile.activities.wosummary.view;

import android.graphics.drawable.Drawable;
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
import com.cyvalix.mobile.activities.wosummary.tabs.WoSummaryPagerAdapter;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public class WorkorderSummaryLayout extends BaseListenableView<WorkorderSummaryView.SummaryTitleListener> implements WorkorderSummaryView {

    /**
     * Hosting activity; SummaryTabListener also reads it to set titles.
     */
    BaseActivity activity;

    ProgressBar progressBar;

    View progressLayout;

    Toolbar toolbar;

    final ViewPager viewPager;
    private Drawable gradientDrawable, overlayDrawable, taskDrawable;


    /**
     * Null until setupTabs runs; getCurrentFragment and SummaryPageListener both use it.
     */
    WoSummaryPagerAdapter pagerAdapter;

    public WorkorderSummaryLayout(LayoutInflater inflater, ViewGroup container, BaseActivity activity) {
        this.activity = activity;
        this.view = inflater.inflate(R.layout.activity_dynamic_wo_summary, container, false);

        toolbar = (Toolbar) findView(R.id.workorder_toolbar);
        this.activity.setupToolbar(toolbar);
        this.activity.setTitle(R.string.workorder_Summary);
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.activity.getSupportActionBar().setHomeButtonEnabled(true);

        viewPager = (ViewPager) findView(R.id.wo_summary_viewpager);
        // Up to four pages on each side of the current one stay alive, so switching tabs within
        // that range does not recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        // mutate gives this drawable its own state, so changes to it do not reach other uses of
        // the same resource.
        gradientDrawable = getContext().getResources().getDrawable(R.drawable.custom_bg_gradient).mutate();
        overlayDrawable = getContext().getResources().getDrawable(R.drawable.custom_bg_gradient_ov);
        taskDrawable = getContext().getResources().getDrawable(R.drawable.custom_bg_gradient_task);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        progressLayout = findView(R.id.progressBarLayout);
    }
    final void checkItemsTab() {
        viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem()).toString().equalsIgnoreCase("Items & Labour");
    }
    @Override
    public Fragment getCurrentFragment() {
        // Uses instantiateItem to fetch the fragment at the current position; this needs setupTabs
        // to have set pagerAdapter.
        return (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    @Override
    public void setupTabs(final HashMap<Integer, String> criteriaAvailableTab, Bundle args, Workorder workorder) {
        pagerAdapter = new WoSummaryPagerAdapter(activity.getSupportFragmentManager(), activity, args, criteriaAvailableTab);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findView(R.id.wo_summary_tabs);
        tabLayout.addOnTabSelectedListener(new SummaryTabListener(this, workorder));
        viewPager.addOnPageChangeListener(new SummaryPageListener(this));

        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }

}
