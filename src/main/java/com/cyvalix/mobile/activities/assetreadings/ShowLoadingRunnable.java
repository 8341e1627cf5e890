/*
 * Posted on the main thread when a readings request starts, so the tab's progress indicator is
 * shown.
 */
package com.cyvalix.mobile.activities.assetreadings;

class ShowLoadingRunnable implements Runnable
{
	final ReadingsCallback owner;
	
	ShowLoadingRunnable(ReadingsCallback owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.fragment.cardsView.showProgress();
	}
}
