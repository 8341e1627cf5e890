/*
 * Posted on the main thread when a set-command request starts; run takes no action.
 */
package com.cyvalix.mobile.activities.assetreadings;

class ProgressStartRunnable implements Runnable
{
	final CommandCallback owner;
	
	ProgressStartRunnable(CommandCallback owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
	
	}
}
