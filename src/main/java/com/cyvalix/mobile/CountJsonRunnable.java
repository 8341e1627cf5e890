/*
 * Parses a count response, stores its count field on the activity and updates the notification
 * badge. The badge text is set on the UI thread through CountTextUpdater, while visibility is
 * chosen here.
 */
package com.cyvalix.mobile;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CountJsonRunnable implements Runnable {

    final MainUiCallback parent;
    final Object json;

    CountJsonRunnable(MainUiCallback parent, Object json) {
        this.parent = parent;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject tempObj = new JSONObject(String.valueOf(json));
            // optInt gives 0 when count is missing or cannot be read as a number, and a count of 0
            // hides the badge.
            parent.activity.createCount = tempObj.optInt("count");
            parent.activity.runOnUiThread(new CountTextUpdater(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This also runs after a parse failure, using the createCount value left from before.
        if (parent.activity.createCount == 0)
            parent.activity.notificationBadge.setVisibility(View.INVISIBLE);
        else
            parent.activity.notificationBadge.setVisibility(View.VISIBLE);
    }
}
