/*
 * Posted on the main thread when a readings request fails, so the tab's progress indicator is
 * hidden.
 */
package com.cyvalix.mobile.activities.assetreadings;

class HideLoadingRunnable implements Runnable
{
	final ReadingsCallback owner;
	
	HideLoadingRunnable(ReadingsCallback owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.fragment.cardsView.hideProgress();
	}
}
