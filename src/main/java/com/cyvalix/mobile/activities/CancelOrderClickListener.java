/*
 * Dialog button handler for the custom work order screen that only shows a short cancellation
 * toast on that screen.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cyvalix.mobile.R;

class CancelOrderClickListener implements DialogInterface.OnClickListener {
	final CreateNewCustomWorkOrder order;
	
	CancelOrderClickListener( final CreateNewCustomWorkOrder order ) {
		this.order = order;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) {
		Toast.makeText( order, R.string.customform_cancel_msg, Toast.LENGTH_SHORT ).show();
	}
}
