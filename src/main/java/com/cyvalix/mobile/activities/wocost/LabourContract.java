/*
 * Defines what a labour picker view offers its presenter: progress, an empty state, and done and
 * cancel events.
 */
package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.common.BaseView;

public interface LabourContract extends BaseView<LabourContract.Listener> {

	public interface Listener{
		public void onDone();
		public void onCancel();
	}

	void showProgress();

	void hideProgress();

	void showNoData();
}
