/*
 * Passes the clicked view itself to the owner's onArrowClick, so one handler can tell which view
 * was tapped.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class HostViewClickListener implements View.OnClickListener {

	final BaseDateFilterFragment owner;

	HostViewClickListener(final BaseDateFilterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View view) {
		owner.onArrowClick(view);
	}
}
