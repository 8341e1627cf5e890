/*
 * Receives one card's readings response and posts each stage to the fragment's main-looper
 * handler. It carries the card view and card name so that the result reaches the card that asked
 * for it.
 */
package com.cyvalix.mobile.activities.assetreadings;

import com.cyvalix.mobile.activities.assetcards.ReadingsView;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class ReadingsCallback implements ResponseCallback<List<AssetReading>>
{
	final AssetReadingsFragment fragment;
	final ReadingsView view;
	final String cardName;
	
	ReadingsCallback(AssetReadingsFragment fragment, ReadingsView view, String cardName)
	{
		this.fragment = fragment;
		this.view = view;
		this.cardName = cardName;
	}
	
	@Override
	public void onStart()
	{
		// Start shows the tab-wide progress indicator.
		fragment.handler.post(new ShowLoadingRunnable(this));
	}
	
	@Override
	public void onSuccess(List<AssetReading> response)
	{
		// A null or empty list is passed on unchanged; DeliverReadingsRunnable then removes the
		// card.
		fragment.handler.post(new DeliverReadingsRunnable(this, response));
	}
	
	@Override
	public void onError(ErrorType errorType)
	{
		// On error the card is left in place with its status text, and only the progress indicator
		// is hidden.
		fragment.handler.post(new HideLoadingRunnable(this));
	}
}
