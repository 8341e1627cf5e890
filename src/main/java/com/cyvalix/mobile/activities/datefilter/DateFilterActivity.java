/*
 * Lets the user pick a date range on one of six tabs and returns it to the caller as Intent
 * extras. onCreate reads the incoming range and graph settings from the starting Intent and passes
 * them to a DateFilterPagerAdapter. On save, the current tab is read as a DateFilterTab and its
 * values become the result. graphPeriod and graphAggregation are shared state: a result for
 * request code 124 updates them and pushes them to the current tab, and saving copies them into
 * the result.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.interfaces.DateFilterTab;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DateFilterActivity extends BaseActivity {

	private final String tag = DateFilterActivity.class.getSimpleName();

	private DateFilterPagerAdapter pagerAdapter;

	private ViewPager viewPager;

	AppDelegate appDelegate = AppDelegate.instance;
	/**
	 * Both stay -1 unless the starting Intent carries both graph extras or a 124 result replaces
	 * them.
	 */
	int graphPeriod = -1, graphAggregation = -1;

	boolean hideDataAggregation = false;

	String cardName = null;

	private int selectedTab = 0;

	/**
	 * Writes the same extra keys that onCreate reads from the starting Intent, so this result can
	 * be passed back in to reopen the same selection. CARD_NAME is added only when one came in.
	 */
	private void setResultWithFilter(final String assetReading_From, final String assetReading_To,
			final int assetReading_tab, final int tabOption, final int assetReading_dateValue) {

		final Intent resultIntent = new Intent();
		resultIntent.putExtra("assetReading_From", assetReading_From);
		resultIntent.putExtra("assetReading_To", assetReading_To);
		resultIntent.putExtra("assetReading_tab", assetReading_tab);
		resultIntent.putExtra("assetReading_tab_option", tabOption);
		resultIntent.putExtra("date_value", assetReading_dateValue);

		resultIntent.putExtra("assetReading_graph_period", graphPeriod);
		resultIntent.putExtra("assetReading_graph_aggr", graphAggregation);
		if (cardName != null) {
			resultIntent.putExtra("CARD_NAME", cardName);
		}
		this.setResult(Activity.RESULT_OK, resultIntent);
	}

	/**
	 * List order fixes each tab's index. That index is what goes to setCurrentItem and what a tab
	 * reports for assetReading_tab.
	 */
	public ArrayList<String> getTabTitles() {
		final ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.day_tab_title));
		list.add(getString(R.string.week_tab_title));
		list.add(getString(R.string.month_tab_title));
		list.add(getString(R.string.year_tab_title));
		list.add(getString(R.string.quarter_tab_title));
		list.add(getString(R.string.custom_tab_title));
		return list;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 124 && resultCode == Activity.RESULT_OK) {
			final Bundle extras = data.getExtras();
			// A missing extra keeps the current value instead of resetting it.
			graphPeriod = extras.getInt("assetReading_graph_period", graphPeriod);
			graphAggregation = extras.getInt("assetReading_graph_aggr", graphAggregation);

			final int currentTab = viewPager.getCurrentItem();
			// Fetches the fragment already attached for the current page
			final DateFilterTab tab = (DateFilterTab) pagerAdapter.instantiateItem(viewPager, currentTab);
			// The tab receives a label that DateFilterHelper builds from the updated pair, along
			// with the two codes themselves.
			tab.applyGraphSettings(DateFilterHelper.getFilterLabel(this, graphPeriod, graphAggregation), graphPeriod, graphAggregation);
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_date_picker);

		final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_datepicker);
		this.setSupportActionBar(toolbar);

		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

		final View.OnClickListener click = new BackClickListener(this);
		toolbar.setNavigationOnClickListener(click);

		final ArrayList<String> tabTitleList = getTabTitles();

		String fromDate = "", toDate = "";
		int tab = 0, assetReading_dateValue = -1, tabOption = 22;

		// Range, tab, option, value and the hide flag are read only when both date extras exist.
		// Otherwise the empty strings and the defaults above go to the adapter.
		if (getIntent().hasExtra("assetReading_From") && getIntent().hasExtra("assetReading_To")) {
			fromDate = getIntent().getStringExtra("assetReading_From");
			toDate = getIntent().getStringExtra("assetReading_To");
			tab = getIntent().getIntExtra("assetReading_tab", 0);
			tabOption = getIntent().getIntExtra("assetReading_tab_option", 22);
			assetReading_dateValue = getIntent().getIntExtra("date_value", -1);
			hideDataAggregation = getIntent().getBooleanExtra("hide_data_aggregation", false);
		}

		if (getIntent().hasExtra("assetReading_graph_period") &&
				getIntent().hasExtra("assetReading_graph_aggr")) {
			// The getIntExtra defaults never apply here, since both keys were checked just above.
			graphPeriod = getIntent().getIntExtra("assetReading_graph_period", 0);
			graphAggregation = getIntent().getIntExtra("assetReading_graph_aggr", 3);
		}

		if (getIntent().hasExtra("CARD_NAME")) {
			cardName = getIntent().getStringExtra("CARD_NAME");
		}

		pagerAdapter = new DateFilterPagerAdapter(getSupportFragmentManager(), tabTitleList,
				fromDate, toDate, tabOption, assetReading_dateValue, hideDataAggregation);


		viewPager = (ViewPager) this.findViewById(R.id.datepicker_container);
		viewPager.setAdapter(pagerAdapter);

		final TabLayout tabLayout = (TabLayout) this.findViewById(R.id.datepicker_tab_layout);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// Runs after the adapter and the tab layout are bound, so the tab strip follows the
		// starting page.
		viewPager.setCurrentItem(tab);

		final com.google.android.gms.analytics.Tracker t = AppDelegate.instance.getTracker();
		t.setScreenName("ReportsDateFilter");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_date_picker, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();

		if (id == R.id.save_date_settings) {
			String fromDate, toDate;
			final int currentTab = viewPager.getCurrentItem();
			// Returns the fragment already attached for the current page rather than a fresh one,
			// so the values read below are the user's current input.
			final DateFilterTab tab = (DateFilterTab) pagerAdapter.instantiateItem(viewPager, currentTab);

			fromDate = tab.getFromDate();
			toDate = tab.getToDate();

			final int value = tab.getDateValue();
			final int tabIndex = tab.getSelectedTab();
			final int tabOption = tab.getTabOption();

			setResultWithFilter(fromDate, toDate,
					tabIndex, tabOption, value);
			// setResult has already run, so the result is in place when back handling leaves the
			// screen.
			this.onBackPressed();
			return true;
		}


		return super.onOptionsItemSelected(item);
	}
}
