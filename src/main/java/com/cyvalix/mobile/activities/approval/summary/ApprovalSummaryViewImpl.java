/*
 * Builds the approval summary screen inside a host activity. The constructor inflates the layout,
 * sets the activity's toolbar, title and up navigation, and finds the pager and progress views.
 * showSummary then attaches an OverviewPagerAdapter built from the activity's fragment manager,
 * the bundle and the title map, hides the tab strip and opens the first page. The progress methods
 * show or hide the bar and its enclosing layout together.
 */
package com.cyvalix.mobile.activities.approval.summary;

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
import com.cyvalix.mobile.activities.overview.pager.OverviewPagerAdapter;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public class ApprovalSummaryViewImpl extends BaseListenableView<ApprovalSummaryView.SummaryEvents> implements ApprovalSummaryView {

	private final ViewPager viewPager;
    private OverviewPagerAdapter adapter;

    Toolbar toolbar;
    ProgressBar progressBar;
    View progressLayout;
    BaseActivity activity;

    public ApprovalSummaryViewImpl(LayoutInflater inflater, ViewGroup container, BaseActivity activity) {
        this.activity = activity;
        view = inflater.inflate(R.layout.activity_dynamic_approval_summary, container, false);

        toolbar = findView(R.id.approval_toolbar);
        activity.setupToolbar(toolbar);
        activity.setTitle(R.string.approval_summary);
        // The support action bar is read only after setupToolbar has been given the toolbar.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewPager = findView(R.id.approval_summary_viewpager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        progressBar = findView(R.id.progressBar);
        progressLayout = findView(R.id.progressBarLayout);
    }

    @Override
    public void showSummary(HashMap<Integer, String> approvalOverviewTitleMap, Bundle approvalBundle, Approvals approvals) {
        // A new adapter is created on every call and replaces any earlier one on the pager.
        adapter = new OverviewPagerAdapter(activity.getSupportFragmentManager(), activity, approvalBundle, approvalOverviewTitleMap);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findView(R.id.approval_summary_tabs);
        // The tab strip is looked up here and hidden, so no tabs show above the pages.
        tabLayout.setVisibility(View.GONE);
        // Opens the first page, the entry under the title map's first position.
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
}
