/*
 * Posted on the main thread when a set-command request fails; run takes no action.
 */
package com.cyvalix.mobile.activities.assetreadings;

class ProgressFailRunnable implements Runnable
{
	final CommandCallback owner;
	
	ProgressFailRunnable(CommandCallback owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
	
	}
}
