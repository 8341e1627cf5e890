/*
 * Logout callback for Main2Activity that shows a progress dialog when the request starts. On the
 * result, it either shows an error toast or wipes stored state and returns to the login screen.
 * The wipe covers the activity's preferences, the AppDelegate's preferences and local data, and
 * the local database.
 */
package com.cyvalix.mobile;

import android.content.Intent;
import android.widget.Toast;

import com.cyvalix.mobile.offline.tasks.ClearDatabaseTask;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.util.AppDelegate;

class LogoutCallback2 implements ResultCallback<String> {

    final Main2Activity activity;

    LogoutCallback2(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.helper.showProgressDialog(activity, "", "Logging out ..");
    }

    @Override
    public void onResult(String result) {
        // These two steps run for every result, so the progress dialog closes even when logout
        // fails.
        activity.updateLocale(activity.getBaseContext(), true);
        activity.helper.hideProgressDialog();

        // AppUtils.logoutUser answers "Failed" when the call fails; a null result means the task
        // itself failed. Any other result clears everything.
        if (result == null || result.equalsIgnoreCase("Failed")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.logout_error), Toast.LENGTH_SHORT).show();
        } else {
            activity.preferences.edit().clear().apply();
            AppDelegate.instance.clearPreferences();
            AppDelegate.instance.clearLocalData();

            Intent intent = new Intent(activity, WebLoginActivity.class);
            // WebLoginActivity is started with CLEAR_TOP and the EXIT extra, and this activity
            // finishes only after both database clears have been started.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            activity.startActivity(intent);

            new ClearDatabaseTask(activity).execute();
            LocalNewDatabase.getDatabase(activity.getApplicationContext()).clearAllTables();
            activity.finish();
        }

    }

}
