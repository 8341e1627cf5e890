/*
 * Posted on the main thread when a card's count request fails; run takes no action.
 */
package com.cyvalix.mobile.activities.assetreadings;

class FailureRunnable implements Runnable
{
	final AssetIdCallback owner;
	
	FailureRunnable(AssetIdCallback owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
	
	}
}
