/*
 * Receives the reading-count result for one card and hands each stage to the fragment's
 * main-looper handler as a Runnable, so that view changes run on the UI thread. The fragment's
 * handler must already exist when the request starts, which onCreateView ensures by creating it
 * before any card is built.
 */
package com.cyvalix.mobile.activities.assetreadings;

import com.cyvalix.mobile.activities.assetcards.ReadingsView;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class AssetIdCallback implements ResponseCallback<Long>
{
	final AssetReadingsFragment fragment;
	final ReadingsView view;
	
	AssetIdCallback(AssetReadingsFragment fragment, ReadingsView view)
	{
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onStart()
	{
		fragment.handler.post(new StartedRunnable(this));
	}
	
	@Override
	public void onSuccess(Long response)
	{
		fragment.handler.post(new SuccessRunnable(this, response));
	}
	
	@Override
	public void onError(ErrorType errorType)
	{
		fragment.handler.post(new FailureRunnable(this));
	}
}
