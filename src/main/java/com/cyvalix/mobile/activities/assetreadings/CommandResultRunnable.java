/*
 * Runs on the main thread after a set-command request succeeds, and turns the server's JSON reply
 * into a success or error toast.
 */
package com.cyvalix.mobile.activities.assetreadings;

import android.widget.Toast;

import com.cyvalix.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

class CommandResultRunnable implements Runnable
{
	final CommandCallback owner;
	final String response;
	
	CommandResultRunnable(CommandCallback owner, String response)
	{
		this.owner = owner;
		this.response = response;
	}
	
	@Override
	public void run()
	{
		// A null reply shows nothing.
		if (response == null)
		{
			return;
		}
		
		try
		{
			JSONObject textRes = new JSONObject(response);
			// optInt returns 0 when responseCode is missing or not numeric, so such a reply takes
			// the success branch below.
			int responseCode = textRes.optInt("responseCode");
			// getContext is null once the fragment is detached; in that case no toast is shown.
			if (owner.fragment.getContext() != null)
			{
				String msg;
				if (responseCode == 0)
				{
					msg = owner.fragment.getContext().getResources().getString(R.string.set_success);
				}
				else
				{
					msg = owner.fragment.getContext().getResources().getString(R.string.error_message);
				}
				
				Toast.makeText(owner.fragment.getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
		{
			// A reply that is not valid JSON is reported through the fragment's error log and
			// shows no toast.
			owner.fragment.postErrorLog(owner.fragment.networkUtils.createErrorData(CommandResultRunnable.class.getSimpleName(), e.toString()));
			e.printStackTrace();
		}
	}
}
