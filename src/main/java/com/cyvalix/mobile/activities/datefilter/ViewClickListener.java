package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

/**
 * Same handling as HostViewClickListener: the clicked view goes to onArrowClick.
 */
class ViewClickListener implements View.OnClickListener {

	final BaseDateFilterFragment owner;

	ViewClickListener(final BaseDateFilterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.onArrowClick(view);
	}
}
