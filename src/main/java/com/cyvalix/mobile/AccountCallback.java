/*
 * Handles the outcome of an account task for Main2Activity. When a non-empty message is given, it
 * shows a progress dialog at the start. On response code 0 it applies the locale again and
 * rebuilds the drawer. Still on code 0, it starts push-token registration, the reading-unit fetch
 * and base-space loading, and closes the drawer if it is open. Any other code, or null, dismisses
 * the dialog and shows an error toast.
 */
package com.cyvalix.mobile;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.util.TokenRegistrar;

class AccountCallback implements ResultCallback<Integer> {
    final Main2Activity activity;
    final String message;

    AccountCallback(Main2Activity activity, String localeMsg) {
        this.activity = activity;
        this.message = localeMsg;
    }

    @Override
    public void onStart() {
        // With an empty message no dialog is shown here, yet onResult still calls dismiss in every
        // branch.
        if (!activity.utils.isEmptyString(message)) {
            Log.e("Main2Activity", "Executing account task");
            activity.progressDialog.setMessage(message);
            activity.progressDialog.show();
        }

    }

    @Override
    public void onResult(Integer responseCode) {
        if (responseCode != null) {
            Log.e("Main2Activity", "Executing account task got response as " + responseCode);
            // responseCode is an Integer that was checked for null above, so unboxing it for this
            // comparison cannot throw.
            if (responseCode == 0) {
                // Locale update and drawer rebuild happen only for the locale-change case.
                if (!activity.utils.isEmptyString(message)) {
                    activity.updateLocale(activity.getBaseContext(), false);
                    activity.buildDrawer();
                }
                activity.progressDialog.dismiss();

                // On success, push registration, reading-unit fetch and base-space loading all start from
                // here.
                TokenRegistrar.registerForInstanceId((String) activity.appDelegate.getValue("currentUserId"), activity);

                activity.fetchReadingUnits();

                // BasespaceLoadTask is an inner class of Main2Activity, so it must be created
                // through the activity instance. Its two params are the request path and the auth
                // token.
                activity.new BasespaceLoadTask().execute(
                        "/api/basespace",
                        activity.appDelegate.getAuthToken());
                // Closes only a drawer that is open at the start edge.
                if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
                    activity.drawerLayout.closeDrawer(Gravity.START);
                }
            } else {
                // A null response code is handled by the outer else branch below.
                activity.progressDialog.dismiss();
                Toast.makeText(
                        activity,
                        "Some error occured",
                        Toast.LENGTH_SHORT
                ).show();
            }
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(
                    activity,
                    "Some error occured",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
