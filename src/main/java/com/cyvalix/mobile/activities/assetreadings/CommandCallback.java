/*
 * Tracks one set-command request and moves each stage onto the fragment's main-looper handler as a
 * Runnable. Only the success stage acts, by showing a result toast through CommandResultRunnable.
 */
package com.cyvalix.mobile.activities.assetreadings;

import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class CommandCallback implements ResponseCallback<String>
{
	final AssetReadingsFragment fragment;
	
	CommandCallback(AssetReadingsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onStart()
	{
		fragment.handler.post(new ProgressStartRunnable(this));
	}
	
	@Override
	public void onSuccess(String response)
	{
		fragment.handler.post(new CommandResultRunnable(this, response));
	}
	
	@Override
	public void onError(ErrorType errorType)
	{
		fragment.handler.post(new ProgressFailRunnable(this));
	}
}
