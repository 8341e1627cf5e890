/*
 * Turns a swipe-to-refresh gesture into a call to the fragment's refresh, always with false as its
 * argument.
 */
package com.cyvalix.mobile.activities.datefilter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final AssetReadingDateFilterFragment fragment;

	RefreshListener(final AssetReadingDateFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refresh(false);
	}
}
