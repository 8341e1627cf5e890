/*
 * Forwards any click to the owning fragment's launchDateFilter; the owner is fixed when the
 * listener is built.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final BaseDateFilterFragment owner;

	ConfirmClickListener(final BaseDateFilterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.launchDateFilter();
	}
}
