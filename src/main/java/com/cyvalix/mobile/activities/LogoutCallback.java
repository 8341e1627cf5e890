/*
 * Completes a forced logout once the server call returns. Local preferences are cleared, the login
 * screen is started with the back stack cleared above it, this activity closes, and the local
 * database is wiped in a background task.
 */
package com.cyvalix.mobile.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyvalix.mobile.WebLoginActivity;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.offline.tasks.ClearDatabaseTask;
import com.cyvalix.mobile.util.AppDelegate;

class LogoutCallback implements ResultCallback<String> {
    private final SharedPreferences preferences;
    final ForcedLogoutActivity activity;

    LogoutCallback(ForcedLogoutActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {
        // A null or Failed result is only logged. The local logout below runs either way, so the
        // device is signed out even when the server call failed.
        if (result == null || result.equalsIgnoreCase("Failed")) {
            Log.e("ForcedLogoutActivity", "Error in logout");
        }
        preferences.edit().clear().apply();
        AppDelegate.instance.clearPreferences();
        final Intent intent = new Intent(activity, WebLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        activity.startActivity(intent);
        activity.finish();
        new ClearDatabaseTask(activity).execute();
    }
}
