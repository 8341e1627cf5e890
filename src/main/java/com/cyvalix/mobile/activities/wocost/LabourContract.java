package com.cyvalix.mobile.activities.wocost;

import com.cyvalix.mobile.base.BaseView;

/**
 * View contract for the labour picker. Its Listener receives the done and cancel button clicks.
 */
public interface LabourContract extends BaseView<LabourContract.Listener> {

	public interface Listener{
		public void onDone();
		public void onCancel();
	}
}
