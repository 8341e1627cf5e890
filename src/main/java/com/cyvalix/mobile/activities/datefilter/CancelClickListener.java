/*
 * Forwards any click to the owning fragment's launchGraphFilter; the owner is fixed when the
 * listener is built.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final BaseDateFilterFragment owner;

	CancelClickListener(final BaseDateFilterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.launchGraphFilter();
	}
}
