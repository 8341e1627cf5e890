/*
 * Runs on the main thread with a card's reading count and passes it to that card's setCount.
 */
package com.cyvalix.mobile.activities.assetreadings;

class SuccessRunnable implements Runnable
{
	final AssetIdCallback owner;
	final Long id;
	
	SuccessRunnable(AssetIdCallback owner, Long id)
	{
		this.owner = owner;
		this.id = id;
	}
	
	@Override
	public void run()
	{
		// A null count or a missing card view leaves the card unchanged.
		if (owner.view != null && id != null)
		{
			owner.view.setCount(id);
		}
	}
}
