package com.cyvalix.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.offline.tasks.ClearDatabaseTask;
import com.cyvalix.mobile.util.AppDelegate;

/**
 * Finishes logout after the server call. Local state is cleared only when the result is not
 * "Failed".
 */
class LogoutCallback implements ResultCallback<String> {
    final SplashActivity activity;
    final SharedPreferences preferences;

    LogoutCallback(SplashActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result) {
        // AppUtils.logoutUser answers "Failed" when the call fails; a null result means the task
        // itself failed. Either keeps the user signed in.
        if (result == null || result.equalsIgnoreCase("Failed")) {
            Toast.makeText(activity, "Error logging out", Toast.LENGTH_SHORT).show();
        }
        else {
            // Preferences and local data are cleared before the login screen starts, so it opens
            // with no stored session.
            preferences.edit().clear().apply();
            AppDelegate.instance.clearPreferences();
            AppDelegate.instance.clearLocalData();
            Intent intent = new Intent(activity, WebLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            // The login screen is started only when needsLogin is false; the activity finishes
            // either way.
            if (!activity.needsLogin)
                activity.startActivity(intent);
            // Database clearing runs in the background after the next screen is launched.
            new ClearDatabaseTask(activity).execute();
            activity.finish();
        }
    }
}
