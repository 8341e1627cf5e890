/*
 * Shows the date-filter graph for one asset reading. onCreate sets up the toolbar with a back
 * listener, finds the filter fragment declared in the layout and hands it the launching intent's
 * extras as its arguments. It titles the toolbar with the reading's display name. Activity results
 * are forwarded to that fragment.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.AssetReadingDateFilterFragment;
import com.cyvalix.mobile.modelClasses.AssetReading;

public class AssetReadingAnalytics extends BaseActivity
{
	private String TAG        = AssetReadingAnalytics.class.getSimpleName();
	private String displayName = "";
	
	AssetReadingDateFilterFragment dateFilterFragment = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// dateFilterFragment is only assigned in onCreate, so forwarding here relies on onCreate
		// having run first.
		dateFilterFragment.onActivityResult(requestCode,resultCode,data);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_reading_analytics);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new AssetReadingAnalyticsBackListener(this));
		
		dateFilterFragment = (AssetReadingDateFilterFragment)getSupportFragmentManager().findFragmentById(R.id.ar_fragment);
		
		Bundle extras = getIntent().getExtras();
		// Intent.getExtras returns null when the intent carries no extras, in which case the
		// fragment receives null arguments.
		dateFilterFragment.setArguments(extras);
		// Use the selected reading's display name in the toolbar title
		if(getIntent().hasExtra(AssetReadingActivity.READING_OBJECT_KEY)){
			AssetReading selectedAssetReadingObj = getIntent().getParcelableExtra(AssetReadingActivity.READING_OBJECT_KEY);
			displayName = selectedAssetReadingObj.getDisplayName();
		}
		// With no reading extra, displayName stays empty and the title starts with " - " followed
		// by the graph label.
		setToolbarTitle(displayName+" - "+ getResources().getString(R.string.datefilter_graph));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
}
