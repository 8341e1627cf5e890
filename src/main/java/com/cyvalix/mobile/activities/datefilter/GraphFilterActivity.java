/*
 * Lets the user pick a graph period and, unless hidden, a data aggregation, and returns both to
 * the caller when the user goes back. onCreate reads defaults from the starting Intent and builds
 * one or two tabs with GraphPagerAdapter. onBackPressed reads each page as an AggregationSelector
 * to fill the result.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.interfaces.AggregationSelector;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class GraphFilterActivity extends BaseActivity {

	private final String tag = GraphFilterActivity.class.getSimpleName();
	private ViewPager viewPager;

	private GraphPagerAdapter adapter;

	private TabLayout tabLayout;

	/**
	 * Reads hideDataAggregation, so onCreate must set that flag from the Intent before calling
	 * this. A second title, and so page 1, exists only while the flag is false.
	 */
	private ArrayList<String> getTabTitles() {
		final ArrayList<String> completeTabTitles = new ArrayList<>();

		completeTabTitles.add(getResources().getString(R.string.graph_period_tab_title));

		if (!hideDataAggregation) {
			completeTabTitles.add(getResources().getString(R.string.graph_aggregation_tab_title));
		}

		return completeTabTitles;
	}

	boolean hideDataAggregation = false;

	private void setResultWithFilter(final int assetReading_graph_period, final int assetReading_graph_aggr) {

		final Intent resultIntent = new Intent();
		resultIntent.putExtra("assetReading_graph_period", assetReading_graph_period);
		resultIntent.putExtra("assetReading_graph_aggr", assetReading_graph_aggr);
		this.setResult(Activity.RESULT_OK, resultIntent);

	}

	@Override
	public void onBackPressed() {
		// Page 0 supplies the period and page 1 the aggregation. With aggregation hidden, -1 is
		// stored instead of asking for a page that does not exist. The result is set before super
		// so it is in place when the screen closes.
		setResultWithFilter(((AggregationSelector) adapter.instantiateItem(viewPager, 0)).getAggregation(),
				(!hideDataAggregation)? ((AggregationSelector) adapter.instantiateItem(viewPager, 1)).getAggregation() : -1);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graph_filter);
		final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_graphfilter);
		this.setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

		final View.OnClickListener click = new BackButtonListener(this);
		toolbar.setNavigationOnClickListener(click);

		int defaultGraphPeriod = 0, defaultGraphAggregation = 3;

		boolean forYear = false;

		if (getIntent().hasExtra("assetReading_graph_period") &&
				getIntent().hasExtra("assetReading_graph_aggr")) {
			defaultGraphPeriod = getIntent().getIntExtra("assetReading_graph_period", 0);
			defaultGraphAggregation = getIntent().getIntExtra("assetReading_graph_aggr", 3);
			// The hide flag and the YearDA check are honored only when both graph extras are
			// present.
			hideDataAggregation = getIntent().getBooleanExtra("hide_data_aggregation", false);

			forYear = getIntent().hasExtra("YearDA");
		}

		final ArrayList<String> tabTitles = getTabTitles();

		adapter = new GraphPagerAdapter(getSupportFragmentManager(), tabTitles,
				defaultGraphPeriod, defaultGraphAggregation, forYear);
		viewPager = (ViewPager) this.findViewById(R.id.graphfilter_container);
		viewPager.setAdapter(adapter);
		tabLayout = (TabLayout) this.findViewById(R.id.graphfilter_tab_layout);

		if (hideDataAggregation) {
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		}

		tabLayout.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(0);

	}
}
