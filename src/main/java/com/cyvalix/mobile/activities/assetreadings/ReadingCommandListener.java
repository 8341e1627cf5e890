/*
 * Connects the set-command dialog's buttons to the fragment: Set dismisses the dialog, builds the
 * command JSON and posts it, and Cancel only dismisses it.
 */
package com.cyvalix.mobile.activities.assetreadings;

import android.app.Dialog;
import android.util.Log;

import com.cyvalix.mobile.activities.assetreadings2.AssetCommandDialogView;
import com.cyvalix.mobile.modelClasses.AssetReading;

class ReadingCommandListener implements AssetCommandDialogView.Listener
{
	final AssetReadingsFragment fragment;
	final Dialog dialog;
	
	ReadingCommandListener(AssetReadingsFragment fragment, Dialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onSet(AssetReading reading, String value)
	{
		// The dialog is dismissed before the request is sent, so the result is reported only
		// through the toast from CommandResultRunnable.
		dialog.dismiss();
		// The reading's asset id and field id become the JSON's resourceId and fieldId, and the
		// typed text becomes the value.
		String json = fragment.buildCommandJson(reading.getAssetId(), reading.getReadingFldId(), value);
		Log.e("setcommand", "setBtnClicked: " + json);
		fragment.postCommand(fragment.commandsView, json);
	}
	
	@Override
	public void onCancel()
	{
		dialog.dismiss();
	}
}
