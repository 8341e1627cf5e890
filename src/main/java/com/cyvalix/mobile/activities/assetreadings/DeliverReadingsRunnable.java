/*
 * Runs on the main thread with one card's readings result and either fills that card or takes it
 * out of the tab.
 */
package com.cyvalix.mobile.activities.assetreadings;

import java.util.List;

class DeliverReadingsRunnable implements Runnable
{
	final ReadingsCallback owner;
	final List readings;
	
	DeliverReadingsRunnable(ReadingsCallback owner, List readings)
	{
		this.owner = owner;
		this.readings = readings;
	}
	
	@Override
	public void run()
	{
		// Progress is hidden whether or not there is anything to show.
		owner.fragment.cardsView.hideProgress();
		if(owner.view != null && readings != null && readings.size() > 0) {
			owner.view.showReadings(owner.cardName, readings);
		}
		else{
			// No readings to show: drop the card from the tab
			if (owner.view != null)
			{
				owner.fragment.cardsView.removeView(owner.view.getRootView());
			}
		}
	}
}
