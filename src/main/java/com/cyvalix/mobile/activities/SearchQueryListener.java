/*
 * Filters the reports list adapter on every query change and submit. When filter returns true, the
 * no-data text is shown instead of the list card; otherwise the list card is shown. Returning
 * false leaves the SearchView's default handling in place.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
	final ShowReportsListActivity activity;
	
	SearchQueryListener( final ShowReportsListActivity activity ) {
		this.activity = activity;
	}
	
	private void toggleEmptyView( boolean result ) {
		if( result ) {
			activity.noDataText.setVisibility( View.VISIBLE );
			activity.listCard.setVisibility( View.GONE );
		} else {
			activity.noDataText.setVisibility( View.GONE );
			activity.listCard.setVisibility( View.VISIBLE );
		}
	}
	
	@Override
	public boolean onQueryTextChange( String nextText ) {
		toggleEmptyView( activity.adapter.filter( nextText ) );
		
		return false;
	}
	
	@Override
	public boolean onQueryTextSubmit( String query ) {
		toggleEmptyView( activity.adapter.filter( query ) );
		
		return false;
	}
}
