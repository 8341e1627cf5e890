/*
 * Posted on the main thread when a card's count request starts; run takes no action.
 */
package com.cyvalix.mobile.activities.assetreadings;

class StartedRunnable implements Runnable
{
	final AssetIdCallback owner;
	
	StartedRunnable(AssetIdCallback owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
	
	}
}
