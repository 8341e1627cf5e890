/*
 * Hosts the quotation summary screen. It reads the quote id from the launching intent, wraps it in
 * an argument bundle, and builds a pager whose adapter turns the tab map into fragments. initTabs
 * must run before the adapter is created, because the adapter reads the map's size and titles.
 * Only one tab is registered and the tab strip is hidden, so the screen shows a single Overview
 * page.
 */
package com.cyvalix.mobile.activities.quotationsummary;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public class QuotationSummaryActivity extends BaseActivity {

    /**
     * The adapter keeps this same map object, so entries must be in place before the pager asks
     * for its count.
     */
    private HashMap < Integer, String > tabTitles = new HashMap < Integer, String > ();
    QuotationPagerAdapter pagerAdapter;

    ViewPager viewPager;
    TabLayout tabLayout;

    Bundle arguments;

    long quoteId = -1;
    Toolbar toolbar4;

    private void initTabs() {
        tabTitles.put(0, "Overview");
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller before finishing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_summary);
        toolbar4 = (Toolbar) findViewById(R.id.toolbar);

        setTitle(R.string.quotation_summary);
        setSupportActionBar(toolbar4);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The launching intent must carry a long extra "id"; getLong returns 0 when that key is
        // absent.
        quoteId = getIntent().getExtras().getLong("id");

        arguments = new Bundle();
        arguments.putLong("id", quoteId);

        initTabs();

        viewPager = (ViewPager) findViewById(R.id.quotation_summary_viewpager);
        // The final 1 is the value of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible
        // page is resumed.
        pagerAdapter = new QuotationPagerAdapter(getSupportFragmentManager(), this, arguments, tabTitles, 1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.quotation_summary_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.GONE); //# Hiding tabs
        viewPager.setCurrentItem(0);

    }
}
